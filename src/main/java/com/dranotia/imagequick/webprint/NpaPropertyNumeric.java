/*
 * Holds one integer setting and converts it to and from an NPA string. The string is a base
 * string, then four hex digits giving the word length in bytes, then the value as two hex digits
 * per byte. interpret reverses getNpaString. It returns a new object with the same key, base and
 * length, or null when the string does not match.
 */
package com.dranotia.imagequick.webprint;

import java.io.Serializable;

public class NpaPropertyNumeric extends NpaProperty implements Serializable {
    private String npaBaseString;
    private int value;
    private int numericWordLength;
    
    public NpaPropertyNumeric(String key, int value, String npaBaseString, int numericWordLength) {
        super(key);
        this.value = value;
        this.npaBaseString = npaBaseString;
        this.numericWordLength = numericWordLength;
    }
    
    public String getValueDescription() {
        return Integer.toString(value);
    }
    
    public String getNpaString() {
        String encodedNumericWordLength = intToFixedLengthHexString(numericWordLength, 2);
        String encodedValue = intToFixedLengthHexString(value, numericWordLength);
                
        return npaBaseString + encodedNumericWordLength + encodedValue;
    }
    
    public void setValue(int value) {
        this.value= value;
    }

    public int getValue() {
        return value;
    }
    
    // full length is len*2
    protected static String intToFixedLengthHexString(int value, int len) {
        // Writes the low len bytes of value as 2*len uppercase hex digits, most significant first,
        // and drops any higher digits. For example, value 300 with len 2 uses shifts 12, 8, 4 and
        // 0 to get nibbles 0, 1, 2 and 12, giving 012C.
        StringBuffer result = new StringBuffer(len * 2);
        
        final char[] HEX_DIGIT_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        for (int i = 0; i < len * 2; ++i) {
            int shiftbits = 4 * ((len * 2) - i - 1);
            int nibble = (value / (1 << shiftbits)) % 16;
            result.append(HEX_DIGIT_CHARS[nibble]);
        }
        
        return new String(result);
    }

    public int getNumVars() {
        return 1;
    }

    public NpaProperty interpret(String npaString) {
        // The value digits are read from index 8. A match therefore needs a four-character base
        // string, which together with the four length digits fills that prefix.
        if (npaString.startsWith(npaBaseString + intToFixedLengthHexString(numericWordLength, 2)) &&
            npaString.length() == 8 + numericWordLength * 2) {
            return new NpaPropertyNumeric(getKey(), 
                                          Integer.parseInt(npaString.substring(8,
                                                                               8 + numericWordLength * 2), 16),
                                          npaBaseString,
                                          numericWordLength);
        } else {
            return null;
        }
    }
    
    public NpaProperty myClone() {
        return new NpaPropertyNumeric(getKey(), value, npaBaseString, numericWordLength);
    }
}
