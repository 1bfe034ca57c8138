/*
 * Limits a text document's total length: an insert is kept whole only if the current length plus
 * its length stays within the limit. Otherwise it is dropped, not truncated: with limit 5 and 3
 * characters present, inserting "abc" is dropped. Null inserts are ignored.
 */
package com.dranotia.imagequick.webprint;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JMaximumInput extends PlainDocument {
    private int NumOfChar;

    public JMaximumInput(int iNum){
	NumOfChar = iNum;
    }
    public void insertString(int iOffset, String sText, AttributeSet attrSet)
	throws BadLocationException {
	if((sText == null)){
	    return ;
	}
	if(getLength()+sText.length() <= NumOfChar){
	    super.insertString(iOffset, sText, attrSet);
	}
    }
}
