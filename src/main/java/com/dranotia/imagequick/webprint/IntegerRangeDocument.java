package com.dranotia.imagequick.webprint;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Accepts an insertion only if the whole text after it parses as an int from _min to _max
 * inclusive. Rejected input is dropped silently. Removals are not checked, so the field can still
 * be emptied.
 */
class IntegerRangeDocument extends PlainDocument{
    protected int _min;
    protected int _max;

    public IntegerRangeDocument(int min, int max){
        _min = min;
        _max = max;
    }

    public void insertString(int offset, String s, AttributeSet attributeSet)
        throws BadLocationException, NumberFormatException
    {
        //null text insertions should be ignored
        if (s == null) {
            return;
        }

        //minus and plus signs should not trigger the parseInt below
        if (s.equals("-") || s.equals("+")){
            return;
        }

        String currentVal = getText(0, getLength()).trim();
        String newVal = new StringBuffer(currentVal).insert(offset, s).toString();

        //check if it's within the right range
        int value;
        try {
            value = Integer.parseInt(newVal);
        } catch (NumberFormatException e) {
            return;
        }
        // For example, with a range of 1 to 99, typing "0" after "5" gives 50, which is kept;
        // typing "5" after "50" gives 550, which is dropped.
        if ((value >= _min) && (value <= _max)){
            super.insertString(offset, s, attributeSet);
        }

    }


}
