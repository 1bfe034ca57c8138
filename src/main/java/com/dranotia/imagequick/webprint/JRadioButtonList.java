package com.dranotia.imagequick.webprint;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
  * A convenient class that creates a group of JRadioButtons.
  */
public class JRadioButtonList extends JPanel implements ItemSelectable, ItemListener
{  
  private ButtonGroup _buttonGroup;
  private Vector      _itemsVector;
  /**
   * Holds the button models in the same order as _itemsVector, so an index into one is an index
   * into the other; getSelectedIndex and itemStateChanged rely on this.
   */
  private Vector      _buttonModelVector;
  private boolean isImageDisplayable;
  
  private int size;
  
  /**
    * Instantiates an object.
    */                       
  public JRadioButtonList(Object[] i)
  { 
    // Copied into a Vector so this constructor shares the Vector one; a null array throws
    // NullPointerException.
    this(new Vector(Arrays.asList(i)));
  }
  
  /**
    * Instantiates an object.
    */                       
  public JRadioButtonList(Vector v)
  { 
    _itemsVector        = v;
    _buttonGroup        = new ButtonGroup();
    _buttonModelVector  = new Vector(v.size());
    
    setLayout(new ColumnLayout());

//  iterate thru the Vector, create appropriate JRadioButtons and set them up
    Enumeration e = v.elements();
    while (e.hasMoreElements())
    {
      Object item = e.nextElement();
      // Each label comes from toString, so a null item throws NullPointerException.
      JRadioButton radio = new JRadioButton(item.toString());
      _buttonModelVector.add(radio.getModel());
      
      // The group makes the buttons mutually exclusive; none is selected at the start.
      _buttonGroup.add(radio);
      add(radio);
      // The listener sits on the model, whose item events carry the model itself, which
      // itemStateChanged maps back to an item by index.
      radio.getModel().addItemListener(this);
    }
	
  }

  /**
    * Instantiates an object.
    */                       
  public JRadioButtonList(Vector v, String str)
  { 
    _itemsVector        = v;
    _buttonGroup        = new ButtonGroup();
    _buttonModelVector  = new Vector(v.size());
    
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

//  iterate thru the Vector, create appropriate JRadioButtons and set them up
    Enumeration e = v.elements();
    while (e.hasMoreElements())
    {
      Object item = e.nextElement();
      JRadioButton radio = new JRadioButton(item.toString());
      _buttonModelVector.add(radio.getModel());
      
      _buttonGroup.add(radio);
      // A 20-pixel strut goes before every button, including the first.
      add(Box.createHorizontalStrut(20));
      add(radio);
      radio.getModel().addItemListener(this);      
    }
	
  }
  /**
    * Instantiates an object.
    */     
  
  
  
  public JRadioButtonList(Vector v, boolean isImageDisplayable)
  { 
    
    this.isImageDisplayable=isImageDisplayable;
    _itemsVector        = v;
    _buttonGroup        = new ButtonGroup();
    _buttonModelVector  = new Vector(v.size());
    int counter=0;
    size=v.size();
    JPanel firstColumn=null,secondColumn=null;
    // More than 4 items switches to two columns side by side. Items 1 to 4 go to the first column
    // and the rest to the second, so 6 items split 4 and 2.
    if(size > 4)
    {
        setLayout(new GridLayout(1,2));
        firstColumn=new JPanel();
        firstColumn.setLayout(new ColumnLayout());
        secondColumn=new JPanel();
        secondColumn.setLayout(new ColumnLayout());
        
    }    
    else
        setLayout(new ColumnLayout());

//  iterate thru the Vector, create appropriate JRadioButtons and set them up
    Enumeration e = v.elements();
    while (e.hasMoreElements())
    {
      counter++;
      Object item = e.nextElement();
      JRadioButton radio = new JRadioButton(item.toString());
      // In this constructor every item must be an NpaPropertyMultipleChoice, even when images are
      // off, or the cast throws ClassCastException.
      NpaPropertyMultipleChoice np = ((NpaPropertyMultipleChoice)item);
      
      _buttonModelVector.add(radio.getModel());
      
      _buttonGroup.add(radio);
      radio.getModel().addItemListener(this);
            
      if(isImageDisplayable)
      {
          JPanel choicePanel =new JPanel(new FlowLayout(FlowLayout.LEFT,1,1));
          choicePanel.add(radio);
            // A choice with no gap and no icon is added directly to this panel, never to a column.
            if(np.getGap()==0 && np.getIcon()==null)
            {
              add(choicePanel);
              continue;
            }
            else
            {
                choicePanel.add(Box.createHorizontalStrut(np.getGap()));
                choicePanel.setBorder(new CustomBorder(1));
                JLabel iconLabel= new JLabel(np.getIcon());
                iconLabel.setOpaque(true);
                choicePanel.add(iconLabel);
                if((size > 4)&& (counter <=4 ) )
                    firstColumn.add(choicePanel);
                else if((size>4) && (counter > 4))
                    secondColumn.add(choicePanel);
                else
                    add(choicePanel);                
            }
      }
      else
          add(radio);
      // Adding a component that already has a parent moves it, so repeating this for each item
      // still leaves each column in the panel once.
      if(firstColumn!=null && secondColumn !=null)
      {
          add(firstColumn);
          add(secondColumn);
          
      }
    }
	
  }
  /**
    * Get the index of the selected radio button.
    * 
    * @return int
    */                 
  public int getSelectedIndex()
  {
    // Returns -1 when nothing is selected, because getSelection is then null and no model equals
    // it.
    return _buttonModelVector.indexOf(_buttonGroup.getSelection());
  }
  
  /**
    * Get the item of the selected radio button.
    * 
    * @return Object
    */                 
  public Object getSelectedItem()
  {     
    // Requires a selection; with none, elementAt(-1) throws ArrayIndexOutOfBoundsException.
    return _itemsVector.elementAt(getSelectedIndex());
  }
  
  public Object[] getSelectedObjects()
  {
    return new Object[] {getSelectedItem()};
  }

  /**
    * Set the selected radio button.
    * 
    * @param index the index of the selected radio button from the list provided 
    * at instantiation
    */   
  public void setSelectedIndex(int index)
  {       
    ((ButtonModel)_buttonModelVector.elementAt(index)).setSelected(true);
  }
 
  /**
   * Matches by toString equality, and the first match wins. With no match, index 0 is selected; a
   * null item throws NullPointerException.
   */
  public void setSelectedItem(Object item)
  {
      int select=0;
      for (int index =0;index<_itemsVector.size();index++)
     {
          if (_itemsVector.elementAt(index).toString().equals(item.toString()))
          {
            select=_itemsVector.indexOf(_itemsVector.elementAt(index));
            break;
          }
          
      }
      setSelectedIndex(select);
  }

  /** 
    * Enables or disables this panel and all its radio button children.
    * 
    * @param enable  enable (<code>true</code>) or disable (<code>false</code>)
    */        
  public void setEnabled(boolean enable)
  {
    super.setEnabled(enable);

  	// The buttons are not enabled or disabled by the panel's own state, so each is set explicitly.
  	Enumeration elements = _buttonGroup.getElements();
  	while (elements.hasMoreElements())
  	{
  		((AbstractButton)elements.nextElement()).setEnabled(enable);	
  	}	 
  }
  
  /**
    * Adds an <code>ItemListener</code> to the <code>RadioButtonList</code>.
    * 
    * @param listener  the <code>ItemListener</code> that is to be notified when an event occurs in the <code>RadioButtonList</code>
    */      
  public void addItemListener(ItemListener listener)
  {
    // These listeners are kept in the panel's own listener list, apart from the button models'
    // listeners.
    listenerList.add(ItemListener.class, listener);
  }
  
  /**
    * Removes an <code>ItemListener</code> from the <code>RadioButtonList</code>.
    * 
    * @param listener  the <code>ItemListener</code> that is to be notify when an event occurs in the <code>RadioButtonList</code> 
    */         
  public void removeItemListener(ItemListener listener)
  {
    listenerList.remove(ItemListener.class, listener);
  }
  
  /**
    * Fires an <code>ItemEvent</code> to <code>RadioButtonList</code>'s listeners.
    * 
    * @param e  the <code>ItemEvent</code> object
    */               
  protected void fireItemStateChanged(ItemEvent e)
  {
    Object[] listeners = listenerList.getListenerList();

    // The list holds [class, listener] pairs, so the loop steps by 2 from the end, and the most
    // recently added listener is notified first.
    for (int i = listeners.length-2; i>=0; i-=2)
    {
      if (listeners[i] == ItemListener.class)
      {
        ((ItemListener)listeners[i+1]).itemStateChanged(e);
      }        
    }
  }
  
  /**
    * An internal implementation method.  Enacts the dual-listener delegation
    * architecture of the class.
    * 
    * @param e  an <code>ItemEvent</code> object representing the selection or deselection event 
    */       
  public void itemStateChanged(ItemEvent e)
  {
    // Re-fires with this panel as source and the matching entry of _itemsVector as the item.
    // Deselection events are passed on too, so one click can produce two events.
    fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, _itemsVector.elementAt(_buttonModelVector.indexOf(e.getItem())), e.getStateChange()));
  }
  
  public ButtonGroup getButtonGroup()
  {
      return _buttonGroup;
  }

}
