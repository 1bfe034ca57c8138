package com.dranotia.imagequick.webprint.scheduler;

import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Class Description.
 * This class defines the GUI checkboxlist for the
 * dragNprint scheduler.
 */

public class CheckboxGroup extends JPanel{

  private String boxLabs[]; // box label
  private JCheckBox cb[]; // checkbox array
  private Vector<Integer> dataSet; // set of data representing which boxes are selected
  private int boxRows;
  private int boxCols;
  private int numberBox;
  /**
   * Constructor.
   *
   */
  public CheckboxGroup(String[] boxLabels, int row, int col){

    boxLabs = boxLabels;
    boxRows = row;
    // Each row gets one extra leading column for an empty spacer panel. For example, row 2 and col
    // 3 give 4 columns, 8 cells and 6 checkboxes.
    boxCols = col + 1;
    numberBox = (boxRows * boxCols);

    // create grid layout
    setLayout(new GridLayout(boxRows, boxCols));

    // Vector of data
    dataSet = new Vector<Integer>();

    // create array of checkboxes
    int n = 0;
    // The constructor expects boxLabels.length to equal row * col; otherwise the loop below or
    // addItemListener fails.
    cb = new JCheckBox[boxLabs.length];

    // create and position checkboxes
    for(int k = 0; k < numberBox; k++){
      if(k%boxCols == 0)
        add(new JPanel());
      else{
        cb[n] = new JCheckBox(boxLabs[n]);
      add(cb[n]);
      n++;
        }
      }
      //form a listener, the same is used for all the checkboxes
      ItemListener il = new ItemListener(){
      public void itemStateChanged(ItemEvent e){
        ItemSelectable jcb = e.getItemSelectable(); // used to get the checkbox which
        // ever has been triggered
        for(int i = 0; i < boxLabs.length; i++){
          if(jcb == cb[i] && e.getStateChange() == ItemEvent.SELECTED)
            {
            // With more than 7 labels the stored values start at 1, otherwise at 0. For example,
            // the first of 12 boxes is stored as 1, and the first of 7 as 0.
            if (boxLabs.length > 7) { // more than 7 boxes: numbered from 1
              dataSet.addElement(new Integer(i+1));
              }
            else // up to 7 boxes: numbered from 0
              dataSet.addElement(new Integer(i));
              }
        if(jcb == cb[i] && e.getStateChange() == ItemEvent.DESELECTED)
              {
          if (boxLabs.length > 7)
            dataSet.removeElement(new Integer(i+1));
              else
              dataSet.removeElement(new Integer(i));
                }
                }
        }
        };
      // add this listener to each checkbox
     for (int i = 0; i < boxLabs.length; i++)
      cb[i].addItemListener(il);

      // a dummy border containing a 10 pixel bottom margin and 20 pixel left margin
      Border bmargin = BorderFactory.createEmptyBorder(0, 20, 10, 0);
      Border border = this.getBorder();
      this.setBorder(BorderFactory.createCompoundBorder(
      bmargin, border));

      }  // end constructor

  /**
   * getSelections.
   * Retrieves the user selections from this checkboxgroup. If no
   * selection made, "*" is returned, indicating all properies are
   * to be applied
   * @return data the selections
   */
  public String getSelections(){

    StringBuffer datub = new StringBuffer();
    String data = "*";

    if(dataSet.isEmpty())
      return data;

    // Values come out in the order the boxes were clicked, not in box order.
    Enumeration<Integer> en = dataSet.elements();
    while(en.hasMoreElements())
      datub.append(en.nextElement()).append(',');

    // dataSet is non-empty here, so a trailing comma is always present.
    datub.setLength(datub.length() - 1); // strip trailing comma
    data = datub.toString();

    return data;
  } // getSelections

  /**
   * setSelections.
   * set the selections (previous) for this checkboxgroup
   *
   * @param param comma separated selections, "*" for none
   * @param dindex 1 if the selections are numbered from 0, otherwise from 1
   */
  public void setSelections(String param, int dindex){

    String tstr;
    StringTokenizer st = new StringTokenizer(param, ",");
    while(st.hasMoreTokens()){
      tstr = st.nextToken();
      if(!tstr.equals("*")){
        // A token that is not a number throws NumberFormatException, and an out-of-range one
        // throws ArrayIndexOutOfBoundsException. Selecting a box fires the listener, which adds it
        // to dataSet. Earlier selections are not cleared.
        int tint = Integer.parseInt(tstr);
        if(dindex == 1)
          cb[tint].setSelected(true);
        else
          cb[tint-1].setSelected(true);
        }
    }
      } // setSelections

  } // class
