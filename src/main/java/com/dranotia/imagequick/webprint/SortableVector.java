/*
 * A Vector that can append all elements of another Vector and sort itself into descending order.
 */
package com.dranotia.imagequick.webprint;

import java.util.Enumeration;
import java.util.Vector;

public class SortableVector extends Vector
{
  /**
   * This always returns true, even when c is empty.
   */
  public boolean addAll(Vector c) {
    Enumeration e = c.elements();
    while(e.hasMoreElements()) {
      addElement(e.nextElement());
    }
    return true;
  }
  /**
   * Shell sort that uses gaps of size/2 halving down to 1 and swaps while the left element is less
   * than the right; [1,3,2] becomes [3,2,1]. Every element must be Comparable.
   */
  public void reverseSort() {
    int size = size();
    int gap = size/2;

    do {
      int outerMax = size - gap;
      for(int i = 0; i < outerMax; i++) {
        int j = i;
        while(j >= 0) {
          if(((Comparable)elementAt(j)).compareTo((Comparable)elementAt(j+gap)) < 0) {
            Object temp = elementAt(j);
            setElementAt(elementAt(j+gap), j);
            setElementAt(temp, j+gap);
            j = j - gap;
          } else {
            j = -1;  //this terminates the while loop
          }
        }
      }
      gap /= 2;
    } while(gap != 0);
  }
}
