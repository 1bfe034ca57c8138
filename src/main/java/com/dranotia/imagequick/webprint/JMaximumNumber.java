/*
 * Limits a text field's document to integers from 1 up to NumMax. Each insertion is tested against
 * the text it would produce: a number in range is accepted. Text that does not parse as an int is
 * accepted only while it matches the start of NpaMgr.GENERIC_VALUE_PRINTERSETTING.
 */
package com.dranotia.imagequick.webprint;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class JMaximumNumber extends PlainDocument
{
    int NumMin;
    int NumMax;
    
    public JMaximumNumber(int min, int max)
    {
        NumMin=min;
        NumMax=max; 
    }
    
    public void insertString(int inOffset, String inStr, AttributeSet inData) throws BadLocationException

        {
            if (inStr == null)
            {
                return;
            }

            if (inStr.equals("-") || inStr.equals("+"))
            {
                // the '-' and '+' signs are rejected
                return;
            }

            int intNum;

            try
            {
                // Builds the text as it would look after the insert, e.g. "12" with "5" at offset
                // 1 gives "152". A value beyond int range also throws NumberFormatException and
                // goes to the prefix check below.
                intNum = Integer.parseInt(new StringBuffer(getText(0, getLength())).insert(inOffset, inStr).toString());

                // The lower bound is the literal 1, and a number out of range is silently dropped.
                if (((intNum >= 1) && (intNum <= NumMax)))
                {
                    super.insertString(inOffset, inStr, inData);
                }

            }
            catch (NumberFormatException e)
            {
                // non-numeric text is accepted only as a prefix of the generic printer-setting value

                String strLeftOveredSoFar = getText(0, getLength()) + inStr;

                int numDigits = strLeftOveredSoFar.length();
                
                try
                {
                // When the text grows longer than the generic value, substring throws and the
                // insert is refused.
                if (strLeftOveredSoFar.equals(NpaMgr.GENERIC_VALUE_PRINTERSETTING.substring(0, numDigits)))
                    super.insertString(inOffset, inStr, inData);

                }
                catch(java.lang.StringIndexOutOfBoundsException sioobe)
                {
                    System.out.println("JMaximum number " + sioobe);
                }

            }

        }
    
}
