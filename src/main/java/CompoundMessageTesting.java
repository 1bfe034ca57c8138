/*
 * Prints one string made by a MessageFormat pattern of five placeholders, filled with the current
 * date, three label-bundle strings and a fixed prefix, then prints how many arguments there were.
 */
import com.dranotia.imagequick.webprint.NlsMgr;

import java.text.MessageFormat;
import java.util.Date;
import java.util.ResourceBundle;

public class CompoundMessageTesting
{
    public static void main(String[] args)
    {
     ResourceBundle bundle = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");
     Object[] ImageArgs = new Object[5];
     String datiPrefix = "SOMETHING!!!!!";
     String[] messageArgs= new String[5];
     // MessageFormat escapes only with single quotes, so these backslashes print literally on each
     // side of argument 3.
     messageArgs[3] = "\\{3}\\";
     messageArgs[4] = "{4}";
     messageArgs[0] = "{0}";
     messageArgs[1] = "{1}";
     messageArgs[2] = "{2}";
     
     ImageArgs[0] = new Date();
    ImageArgs[1] =
    bundle.getString("Label.PrinterModel.INFO");

     ImageArgs[2] = bundle.getString("Label.ImageQuickDnD.File");
     ImageArgs[3] = datiPrefix;
            // Newlines become spaces so the text from the bundle stays on the one printed line.
            ImageArgs[4] = bundle.getString("Label.ImageQuickDnD.IsNotSupported").replace('\n', ' ');
        
        //Now print everything
        MessageFormat formatter = new MessageFormat( messageArgs[0] + messageArgs[1] + messageArgs[2] + messageArgs[3] + messageArgs[4] );
        System.out.println(formatter.format(ImageArgs));
        System.out.println("SIZE OF THE ELEMENT   :   :" + ImageArgs.length );
    }
    
}
