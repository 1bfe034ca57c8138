/*
 * Swing panel that edits the five fields of a cron-style schedule line: minute, hour, day of
 * month, month and day of week. The constructor builds spinners, "every" checkboxes, AM/PM radio
 * buttons and month/weekday checkbox groups. It adds the day-of-month row only for the daily task
 * type and the weekday group only for the weekly type. Listeners keep the isEvery* and isAm flags
 * in step with the widgets. getElement reads those flags to give "*" or a 24-hour value,
 * setElement turns a 24-hour value back into 12-hour form, and getAllelements joins all five
 * fields with spaces.
 */
package com.dranotia.imagequick.webprint.scheduler;

import com.dranotia.imagequick.webprint.JIntegerSpinner;
import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.Utils;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class CronElements extends JPanel
   {

      /**
       * Spinner defaults and ranges; the hour range of 1 to 12 is a 12-hour clock, so getElement
       * and setElement convert to and from the 0 to 23 form.
       */
      static final int defaultMin = 0;
      static final int minMinimum = 0;
      static final int minMaximum = 59;
      static final int defaultHour = 1;
      static final int hourMinimum = 1;
      static final int hourMaximum = 12;
      static final int defaultDay = 1;
      static final int dayMinimum = 1;
      static final int dayMaximum = 31;

      /**
       * Field indices in cron order; getAllelements uses them directly as positions in its
       * five-slot array, so the order of the output follows these values.
       */
      static final int MIN = 0;
      static final int HOUR = 1;
      static final int DAY = 2;
      static final int MONTH = 3;
      static final int WEEK = 4;

      private JLabel ml;
      private JLabel hl;
      private JLabel dl;
      private JIntegerSpinner min;
      private JIntegerSpinner hour;
      private JIntegerSpinner day;   
      private CheckboxGroup week;
      private CheckboxGroup month;
      private ButtonGroup timecontrol;
      private JCheckBox everyMin;
      private JCheckBox everyHour;
      private JCheckBox everyDay;
      private JRadioButton am;
      private JRadioButton pm;
      private JPanel packPane;
      private Utils utils;
      private ResourceBundle prb;

      private String[] weekDays;
      private String[] monthes;
      private String[] splidedElements;

      private String taskType;
      private String amString;
      private String pmString;

      private StringBuffer allelements;

      /**
       * Set by the item and action listeners below; getElement checks them before it reads any
       * widget, so a checked "every" box wins over the spinner value.
       */
      private boolean isEverymin;
      private boolean isEveryhour;
      private boolean isEveryday;
      private boolean isAm;

      /**
       * The task type is compared with localized bundle strings, so it must equal the bundle's
       * Daily or Weekly label text exactly. With any other value, neither the day-of-month row nor
       * the weekday group is built, and those fields stay null.
       */
      CronElements( String _taskType )
         {

            taskType = _taskType;
            prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.scheduler.LabelScheduler" );

            amString = prb.getString("Label.CronElements.Am");
            pmString = prb.getString("Label.CronElements.Pm");
            weekDays = new String[7];
            weekDays[0] = prb.getString("Label.CronElements.Sun");
            weekDays[1] = prb.getString("Label.CronElements.Mon");
            weekDays[2] = prb.getString("Label.CronElements.Tue");
            weekDays[3] = prb.getString("Label.CronElements.Wed");
            weekDays[4] = prb.getString("Label.CronElements.Thu");
            weekDays[5] = prb.getString("Label.CronElements.Fri");
            weekDays[6] = prb.getString("Label.CronElements.Sat");

            monthes = new String[12];
            monthes[0] = prb.getString("Label.CronElements.Jan");
            monthes[1] = prb.getString("Label.CronElements.Feb");
            monthes[2] = prb.getString("Label.CronElements.Mar");
            monthes[3] = prb.getString("Label.CronElements.Apr");
            monthes[4] = prb.getString("Label.CronElements.May");
            monthes[5] = prb.getString("Label.CronElements.Jun");
            monthes[6] = prb.getString("Label.CronElements.Jul");
            monthes[7] = prb.getString("Label.CronElements.Aug");
            monthes[8] = prb.getString("Label.CronElements.Sep");
            monthes[9] = prb.getString("Label.CronElements.Oct");
            monthes[10] =prb.getString("Label.CronElements.Nov");
            monthes[11] =prb.getString("Label.CronElements.Dec");

            utils = new Utils();

            GridBagLayout layout = new GridBagLayout();
            GridBagConstraints c = new GridBagConstraints();

            setLayout( layout );

            JLabel everyl = new JLabel("   "+ prb.getString("Label.CronElements.Every"));
            utils.gbc(c, 2, 0, 1, 1, 0, 0, 0, GridBagConstraints.CENTER);
            layout.setConstraints(everyl, c);
            add(everyl);

            ml = new JLabel("  "+ prb.getString("Label.CronElements.Minute") + "    ");
            utils.gbc(c, 0, 1, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
            layout.setConstraints(ml, c);
            add(ml);

            min = new JIntegerSpinner(defaultMin, minMinimum, minMaximum, " " , 0, false);
            utils.gbc(c, 1, 1, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
            layout.setConstraints( min, c);
            add(min);      

            everyMin = new JCheckBox();
            utils.gbc(c, 2, 1, 1, 1, 0, 0, 0, GridBagConstraints.EAST);  
            layout.setConstraints( everyMin, c);
            add(everyMin ); 

            hl = new JLabel("  "+ prb.getString("Label.CronElements.Hour") + "  ");
            utils.gbc(c, 0, 2, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
            layout.setConstraints(hl, c);
            add(hl);

            hour = new JIntegerSpinner(defaultHour, hourMinimum, hourMaximum, " ", 1, false);
            utils.gbc(c, 1, 2, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
            layout.setConstraints( hour, c);
            add(hour);      

            am = new JRadioButton( amString );   
            am.setMnemonic(KeyEvent.VK_A);
            am.setActionCommand( amString );
            pm = new JRadioButton( pmString );
            pm.setMnemonic(KeyEvent.VK_P);
            pm.setActionCommand( pmString );
            // isAm starts true to match the default selection, because the action listener only
            // updates the flag on a click.
            am.setSelected(true);
            isAm = true;

           ButtonGroup group = new ButtonGroup();
           group.add( am );
           group.add( pm );

           JPanel radioPanel = new JPanel();
           radioPanel.setLayout( new GridLayout( 1, 0 ) );
           radioPanel.add( am );
           radioPanel.add( pm );
           utils.gbc(c, 3, 2, 1, 1, 0, 0, 0, GridBagConstraints.CENTER);
           layout.setConstraints(radioPanel, c);
           add(radioPanel);    

           everyHour = new JCheckBox();
           utils.gbc(c, 2, 2, 1, 1, 0, 0, 0, GridBagConstraints.EAST);  
           layout.setConstraints( everyHour, c);
           add(everyHour ); 

            // Only the daily type gets the day-of-month spinner and its "every" box; for other
            // types, day, dl and everyDay stay null.
            if( taskType.compareTo(prb.getString("Label.UnixtaskAction.Daily")) == 0)
               {
                  dl = new JLabel("  "+ prb.getString("Label.CronElements.DayofMonth") + "      ");
                  utils.gbc(c, 0, 3, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
                  layout.setConstraints(dl, c);
                  add(dl);

                  day = new JIntegerSpinner(defaultDay, dayMinimum, dayMaximum, " ", 1, false);
                  utils.gbc(c, 1, 3, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
                  layout.setConstraints( day, c);
                  add(day);   

                  everyDay = new JCheckBox();
                  utils.gbc(c, 2, 3, 1, 1, 0, 0, 0, GridBagConstraints.EAST);  
                  layout.setConstraints( everyDay, c);
                  add(everyDay ); 
               }
            else if( taskType.compareTo(prb.getString("Label.UnixtaskAction.Weekly")) == 0)
               {
                  week  = new CheckboxGroup( weekDays, 1, 7);
                  utils.gbc(c, 0, 3, 4, 1, 0, 0, 0, GridBagConstraints.WEST);
                  layout.setConstraints(week, c);
                  week.setBorder(new TitledBorder(
                     LineBorder.createGrayLineBorder(), 
                     prb.getString("Label.CronElements.SelectDayofWeek")) );
                  add( week );
               }
            // The month group is built for every task type, so MONTH is always readable.
            month = new CheckboxGroup( monthes, 2, 6 );
            utils.gbc(c, 0, 4, 4, 1, 0, 0, 0, GridBagConstraints.WEST);
            layout.setConstraints(month, c);
            month.setBorder(new TitledBorder(
                     LineBorder.createGrayLineBorder(), 
                     prb.getString("Label.CronElements.SelectMonth")) );
            add( month );

            this.setBorder(new TitledBorder(
                     LineBorder.createBlackLineBorder(), 
                     prb.getString("Label.CronElements.ScheduleTask") + " " + taskType,
                     TitledBorder.CENTER, TitledBorder.TOP,
                     new Font("serif", Font.BOLD | Font.ITALIC, 16))); 

            // A single listener serves both radio buttons. The action commands were set to the
            // same strings used as labels, so any event whose command is not amString (that is, a
            // PM click) clears isAm.
            ActionListener amPmListener  = new ActionListener() {
            public void actionPerformed(ActionEvent e) {

               if( e.getActionCommand() == amString )
                  {
                     isAm = true;
                  }
               else 
                  {
                     isAm = false;
                  }
            } };

            am.addActionListener(amPmListener  );
            pm.addActionListener(amPmListener  );


            // A shared item listener picks the field by event source. Checking a box sets its flag
            // and disables the spinner (for the hour, also AM/PM). Unchecking clears the flag and
            // re-enables the label and the controls.
            ItemListener itemListener = new ItemListener(){
            public void itemStateChanged(  ItemEvent e )
               {
                  ItemSelectable ic =  e.getItemSelectable();

                  if( ic == everyMin )
                     {
                        if( e.getStateChange() == ItemEvent.SELECTED )
                           {
                              isEverymin = true;
                              min.setEnabled( false );
                           }        
                        else
                           {
                              isEverymin = false;
                              ml.setEnabled( true );
                              min.setEnabled( true );
                           }
                     }
                  else if( ic == everyHour )
                     {
                        if( e.getStateChange() == ItemEvent.SELECTED )
                           {
                              isEveryhour = true;
                              hour.setEnabled( false );
                              am.setEnabled( false );
                              pm.setEnabled( false );
                           }        
                        else
                           {
                              isEveryhour = false;
                              hl.setEnabled( true );
                              hour.setEnabled( true );
                              am.setEnabled( true );
                              pm.setEnabled( true );
                           }
                     }
                  else if( ic == everyDay )
                     {
                        if( e.getStateChange() == ItemEvent.SELECTED )
                           {
                              isEveryday = true;
                              day.setEnabled( false );
                           }
                        else
                           {
                              isEveryday = false;
                              dl.setEnabled( true );
                              day.setEnabled( true );
                           }
                     }
               }
         };

            everyMin.addItemListener(itemListener);
            everyHour.addItemListener(itemListener);
            // everyDay exists only for the daily type, so the listener is attached only then,
            // using the same string test as above.
            if( taskType.compareTo(prb.getString("Label.UnixtaskAction.Daily")) == 0)
               {
                  everyDay.addItemListener(itemListener);
               } 
         } 

      /**
       * Returns one cron field as text, using the 24-hour form for the hour. For MONTH and WEEK
       * the text comes from the checkbox group's getSelections; WEEK needs the weekday group,
       * which exists only for the weekly type.
       */
      public String getElement( int element )
         {
            String str = new String();

            if( element == MIN )
               {
                  if( isEverymin ) str = "*";
                  else str = min.getText();

               }
            else if( element == HOUR ) 
               {
                  // Hour conversion examples: 12 AM gives "0", 3 PM gives 3+12 = "15", 12 PM falls
                  // to the last branch and gives "12", and 7 AM also gives "7" unchanged.
                  if( isEveryhour ) str = "*";
                  else if( isAm && hour.getValue().intValue() == 12 )
                     {
                        str = String.valueOf( 0 );
                     }
                  else if( !isAm && hour.getValue().intValue() < 12 )
                     {
                        int temp = hour.getValue().intValue();
                        temp = temp + 12;
                        str = String.valueOf( temp );
                     }
                  else
                     {
                        str = hour.getText();
                     }

               }
            else if( element == DAY )
               {
                  // DAY reads the day spinner, which exists only for the daily type.
                  if( isEveryday ) str = "*";
                  else str = day.getText();
               }
            else if( element == MONTH ) str = month.getSelections();
            else if( element == WEEK ) str = week.getSelections();
            return str;

         }

      /**
       * Inverse of getElement for one field. For HOUR, s must be a numeric 24-hour value, because
       * Integer.parseInt throws NumberFormatException on "*" or other non-digits; use
       * setEveryCheckbox for a "*" field instead.
       */
      public void setElement( int element, String s )
         {
            if( element == MIN ) min.setText( s );
            else if( element == HOUR ) 
               {
                  int temp = Integer.parseInt( s );
                  // Mapping examples: 0 shows as 12 AM; 1 to 11 show as AM unchanged; 12 shows as
                  // 12 PM; 15 becomes 15-12 = 3 PM. isAm is set here as well as the buttons,
                  // because setSelected does not fire the action listener.
                  if( temp == 0 )
                     {
                        temp = 12;
                        isAm = true;
                        am.setSelected( true );
                        pm.setSelected( false );
                     }
                  else if( temp >0 && temp < 12)
                     {
                        isAm = true;
                        am.setSelected( true );
                        pm.setSelected( false );
                     }
                  else if( temp == 12)
                     {
                        isAm = false;
                        pm.setSelected( true );
                        am.setSelected( false );
                     }            
                  else
                     {
                        temp = temp - 12;
                        isAm = false;
                        pm.setSelected( true );
                        am.setSelected( false );
                     }
                  hour.setText( String.valueOf( temp) );
               }
            else if( element == DAY )
               {
                  day.setText( s );
               }
            else if( element == MONTH ) month.setSelections( s, 2 );
            else if( element == WEEK ) week.setSelections( s, 1 );
         }

      /**
       * Builds the full five-field line in the order minute, hour, day of month, month, day of
       * week, with a trailing space after each field. For example, a daily task at 2:30 PM with
       * every day checked gives "30 14 * <months> * ".
       */
      public String getAllelements()
         {

            int rowNum = 5;
            String colValue[] = new String[rowNum];

            for( int row = 0; row < colValue.length; row++ )
               {
                  // DAY and WEEK depend on each other, so this branch fills both slots; it runs at
                  // row 2 and again at row 4 and writes the same values each time.
                  if( row != DAY && row != WEEK )
                     {
                        colValue[ row ] = getElement( row );                  
                     }
                  else
                     {
                        // Daily type: the day of month comes from the spinner and the weekday is
                        // "*". Any other type: the weekday comes from the group, or "*" if no
                        // weekday group was built, and the day of month is "*".
                        if( taskType.compareTo(prb.getString("Label.UnixtaskAction.Daily")) == 0)
                           {
                              colValue[DAY] = getElement( DAY );
                              colValue[WEEK] = "*";  
                           }
                        else
                           {
                              colValue[WEEK] = week == null ? "*" : week.getSelections();
                              colValue[DAY] = "*";  
                           }  
                     }
               }

            // A new buffer is made on each call, so repeated calls do not add to earlier output.
            allelements = new StringBuffer();

            for(int i = 0; i < colValue.length; i++)
               {
                  allelements.append( colValue[i] ).append(" ");
               }

            return allelements.toString() ; 
         }

      /**
       * Splits the given line on whitespace into splidedElements. The array is sized with
       * countTokens, so it holds each token exactly; an empty or blank string gives a zero-length
       * array.
       */
      public void splidAllelements( String elements)
         {

            StringTokenizer st = new StringTokenizer(elements);
            splidedElements = new String[st.countTokens()];
            int i = 0;
            while (st.hasMoreTokens())
               {

                  splidedElements[i] = st.nextToken();
                  i++;
               }   
         }

         /**
          * Puts one field into "every" mode. setSelected fires the item listener when the state
          * changes, and that sets the matching isEvery* flag. DAY works only for the daily type,
          * since day and everyDay are null otherwise; MONTH and WEEK are ignored.
          */
         public void setEveryCheckbox( int element )
            {
               if( element == MIN )
                  {
                     min.setEnabled(false);
                     everyMin.setSelected( true );
                  }
               else if( element == HOUR )
                  {
                     hour.setEnabled(false);
                     am.setEnabled(false);
                     pm.setEnabled(false);
                     everyHour.setSelected( true );
                  }
               else if( element == DAY )
                  {
                     day.setEnabled(false);
                     everyDay.setSelected( true );
                  }
            }

   }
