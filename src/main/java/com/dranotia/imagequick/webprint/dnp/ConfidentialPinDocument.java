/*
 * Text model for a PIN field: at most len characters, each a digit 1 to 6, with "****" allowed as
 * a mask.
 */
package com.dranotia.imagequick.webprint.dnp;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class ConfidentialPinDocument extends PlainDocument 
{

    private int len;

    public ConfidentialPinDocument(int len) {
      System.out.println(this.getClass().toString()+"is called");
      this.len = len;
    }

    /**
     * One bad character drops the whole insert: with len 4 and "12" present, "35" is accepted,
     * "37" and "123" are not. An empty string inserts nothing.
     */
    public void insertString(int  offs, String  str, AttributeSet a) throws BadLocationException {

		if (str == null ||(getLength() + str.length() ) > len) {
			return;
		}else if(str.equals("****")){
                        super.insertString(offs, new String(str), a);
                	return;
 		}

		 // Only digits 1 to 6 are accepted
		 char[] chars = str.toCharArray();
		 boolean valid = false;
		 for (int i = 0; i < chars.length; i++) {
			 if(chars[i] >= '1' && chars[i] <= '6')
				valid = true;
			 else{
				valid =false;
			 }
			  if(valid == false)
				return;
			
		 }
		 if(valid){
		 	super.insertString(offs, new String(str), a);
		 }
    }
}
