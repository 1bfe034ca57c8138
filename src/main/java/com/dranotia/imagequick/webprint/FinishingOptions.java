/*
 * Builds a Swing panel that edits five finishing settings of a printer properties item: duplex,
 * offset, staple, hole punch and multi-page printing. Each setting pairs a checkbox with a radio
 * list. A selected checkbox disables the list and makes saveChanges remove that property from the
 * item. A cleared checkbox enables the list and lets its choice be written. Construction builds
 * the widgets, loads the item's values through repopulate and then clears the change flag, which
 * one shared listener sets on any widget change. saveChanges touches the item only while that flag
 * is set, and nupChanged enables the multi-page layout list and border checkbox according to the
 * chosen multi-page index.
 */
package com.dranotia.imagequick.webprint;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class FinishingOptions extends JPanel
{
    /**
     * The order matters because repopulate reads widgets that buildMainPanel creates. Changing a
     * checkbox with setSelected fires its item listeners, which mark the panel changed, so the
     * flag is cleared only after loading.
     */
    public FinishingOptions( PrinterPropertiesItem item, PropertiesPane pane ) 
    { 
        this.item = item;
        this.pane = pane;
        // The manager must be set before buildMainPanel, which asks it for the option vectors that
        // fill every radio list.
        npaMgr = NpaMgr.theMgr();
        // The bundle supplies the checkbox labels and must be loaded before buildMainPanel reads
        // them.
        prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.LabelCommon",Locale.getDefault());
        buildMainPanel();
        repopulate();
        setIsChanged(false);
    }

    /**
     * Creates every widget field and wires the listeners; the settings are nested panels arranged
     * on one grid bag. A single GridBagConstraints object is reused for every component, which
     * works because GridBagLayout.setConstraints stores a copy of the constraints it is given.
     */
    private void buildMainPanel()
    {
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        setLayout(gridbag);

        // Duplex Panel  (upper left position)
        JPanel duplexPanel = new JPanel();
            GridBagLayout gridbag1 = new GridBagLayout();
            duplexPanel.setLayout(gridbag1);
            // The checkbox starts selected, but its list is not disabled here; the state is synced
            // later by enableDisableRadioButtonList at the end of repopulate.
            printer_set_duplex = new JCheckBox(prb.getString("Label.FinishingOptions.Duplex.Checkbox"),true);
            printer_set_duplex.addItemListener(markChangedListener);
            // Keeps the list's enabled state opposite to the checkbox: selected disables the list
            // and cleared enables it. The listener also runs when repopulate changes the checkbox
            // from code.
            printer_set_duplex.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                   if (printer_set_duplex.isSelected()){
                      radioListDuplex.setEnabled(false);
                   }else{
                      radioListDuplex.setEnabled(true);
                   }
                }
             });
            Utils.gbc(c,0,0,1,1,0,100,GridBagConstraints.NONE,GridBagConstraints.WEST);
            gridbag1.setConstraints(printer_set_duplex,c);
            duplexPanel.add(printer_set_duplex);
            radioListDuplex =
                    new JRadioButtonList(npaMgr.getNpaPropertyVector(NpaMgr.DUPLEX),true);          
            radioListDuplex.addItemListener(markChangedListener);
            Utils.gbc(c,0,1,1,1,50,0,GridBagConstraints.NONE,GridBagConstraints.WEST);
            gridbag1.setConstraints(radioListDuplex,c);
            duplexPanel.add(radioListDuplex);
            // Panel titles come from the property name constants directly, not from the resource
            // bundle as the checkbox labels do.
            duplexPanel.setBorder(new TitledBorder(NpaMgr.DUPLEX));
        Utils.gbc(c,0,0,1,1,100,100,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
        gridbag.setConstraints(duplexPanel,c);
        add(duplexPanel);

        // Offset Panel  (upper right position)
        JPanel offsetPanel = new JPanel();
            GridBagLayout gridbag8 = new GridBagLayout();
            offsetPanel.setLayout(gridbag8);
            printer_set_offset = new JCheckBox(prb.getString("Label.FinishingOptions.Offset.Checkbox"),true);
            printer_set_offset.addItemListener(markChangedListener);
            printer_set_offset.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (printer_set_offset.isSelected()){
                       radioListOffset.setEnabled(false);
                      }else{
                       radioListOffset.setEnabled(true);
                       }
                }
             });
            Utils.gbc(c,0,0,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.WEST);
            gridbag8.setConstraints(printer_set_offset,c);
            offsetPanel.add(printer_set_offset);
            radioListOffset = new JRadioButtonList(npaMgr.getNpaPropertyVector(NpaMgr.OFFSET),true);
            radioListOffset.addItemListener(markChangedListener);
            Utils.gbc(c,0,1,1,1,50,100,GridBagConstraints.NONE,GridBagConstraints.WEST);
            gridbag8.setConstraints(radioListOffset,c);
            offsetPanel.add(radioListOffset);
            offsetPanel.setBorder(new TitledBorder(NpaMgr.OFFSET));
        Utils.gbc(c,1,0,1,1,0,0,GridBagConstraints.BOTH,GridBagConstraints.WEST);
        gridbag.setConstraints(offsetPanel,c);
        add(offsetPanel);     

        // Staple Panel  (middle left position)
        JPanel staplePanel = new JPanel();
            GridBagLayout gridbag2 = new GridBagLayout();
            staplePanel.setLayout(gridbag2);
            printer_set_staple = new JCheckBox(prb.getString("Label.FinishingOptions.Staple.Checkbox"),true);
            printer_set_staple.addItemListener(markChangedListener);
            printer_set_staple.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                   if (printer_set_staple.isSelected()){
                        radioListStaple.setEnabled(false);
                    }else{
                        radioListStaple.setEnabled(true);
                    }
                }
            });
            Utils.gbc(c,0,0,1,1,50,100,GridBagConstraints.NONE,GridBagConstraints.WEST);
            gridbag2.setConstraints(printer_set_staple,c);
            staplePanel.add(printer_set_staple);
            radioListStaple =
                    new JRadioButtonList(npaMgr.getNpaPropertyVector(NpaMgr.STAPLE),"rowwise");
            radioListStaple.addItemListener(markChangedListener);
            Utils.gbc(c,0,1,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.WEST);
            gridbag2.setConstraints(radioListStaple,c);
            staplePanel.add(radioListStaple);
            staplePanel.setBorder(new TitledBorder(NpaMgr.STAPLE));
        Utils.gbc(c,0,1,1,1,0,0,GridBagConstraints.BOTH,GridBagConstraints.WEST);
        gridbag.setConstraints(staplePanel,c);
        add(staplePanel);

        // HolePunch Panel  (middle right position)
        JPanel holePunchPanel = new JPanel();
            GridBagLayout gridbag4 = new GridBagLayout();
            holePunchPanel.setLayout(gridbag4);
            printer_set_holepunch = new JCheckBox(prb.getString("Label.FinishingOptions.HolePunch.Checkbox"),true);
            printer_set_holepunch.addItemListener(markChangedListener);
            printer_set_holepunch.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                   if (printer_set_holepunch.isSelected()){
                        radioListHolePunch.setEnabled(false);
                    }else{
                        radioListHolePunch.setEnabled(true);
                    }
                }
            });
            Utils.gbc(c,0,0,1,1,50,100,GridBagConstraints.NONE,GridBagConstraints.WEST);
            gridbag4.setConstraints(printer_set_holepunch,c);
            holePunchPanel.add(printer_set_holepunch);
            radioListHolePunch =
                    new JRadioButtonList(npaMgr.getNpaPropertyVector(NpaMgr.HOLE_PUNCH),"rowwise");
            radioListHolePunch.addItemListener(markChangedListener);
            Utils.gbc(c,0,1,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.WEST);
            gridbag4.setConstraints(radioListHolePunch,c);
            holePunchPanel.add(radioListHolePunch);
            holePunchPanel.setBorder(new TitledBorder(NpaMgr.HOLE_PUNCH));
        Utils.gbc(c,1,1,0,1,0,0,GridBagConstraints.BOTH,GridBagConstraints.EAST);
        gridbag.setConstraints(holePunchPanel,c);
        add(holePunchPanel);

        // nUp Panel  (bottom position)
        JPanel nupPanel = new JPanel();
            GridBagLayout gridbag6 = new GridBagLayout();
            nupPanel.setLayout(gridbag6);
            printer_set_nup = new JCheckBox(prb.getString("Label.FinishingOptions.NUP.Checkbox"),true);
            printer_set_nup.addItemListener(markChangedListener);
            // Besides the multi-page list, a selected checkbox also disables the dependent layout
            // list and border checkbox.
            printer_set_nup.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                   if (printer_set_nup.isSelected()){
                       radioListNUP.setEnabled(false);
                       radioListNupLayout.setEnabled(false);
                       chkboxNupBorder.setEnabled(false);
                    }else{
                       // The list must be enabled before nupChanged runs, because nupChanged
                       // enables the dependent widgets only while this list is enabled. Calling it
                       // re-enables the layout list and border checkbox only as far as the current
                       // index allows, instead of turning both on unconditionally.
                       radioListNUP.setEnabled(true);
                       nupChanged();
                    }
                }
            });
            Utils.gbc(c,0,0,2,1,0,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
            gridbag6.setConstraints(printer_set_nup,c);
            nupPanel.add(printer_set_nup);
            radioListNUP =
                    new JRadioButtonList(npaMgr.getNpaPropertyVector(NpaMgr.MULTIPAGE_PRINT),true);
            // A new multi-page choice recomputes which dependent widgets are usable. The separate
            // markChangedListener below records the edit.
            radioListNUP.addItemListener(new ItemListener()
                    {
                        public void itemStateChanged(ItemEvent e) {
                            nupChanged();
                        }
                    }
                    );
            radioListNUP.addItemListener(markChangedListener);
            Utils.gbc(c,0,1,1,1,50,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
            gridbag6.setConstraints(radioListNUP,c);
            nupPanel.add(radioListNUP);
            JPanel nupLayoutPanel = new JPanel();
            nupLayoutPanel.setLayout(new ColumnLayout());
                radioListNupLayout =
                        new JRadioButtonList(npaMgr.getNpaPropertyVector(NpaMgr.MULTIPAGE_ORDER));
                radioListNupLayout.addItemListener(markChangedListener);
                nupLayoutPanel.add(radioListNupLayout);
                // Uses the item's own border value when present and otherwise the manager's
                // default. The field is kept as the template that saveChanges later fills in, and
                // the checkbox starts checked when the value is nonzero.
                npaPropNupBorder = (NpaPropertyNumeric)
                        item.getNpaProperty(NpaMgr.MULTIPAGE_BORDER);
                if( npaPropNupBorder == null )
                    npaPropNupBorder = (NpaPropertyNumeric)
                            npaMgr.getNpaPropertyNumeric(NpaMgr.MULTIPAGE_BORDER);
                chkboxNupBorder =
                        new JCheckBox(NpaMgr.MULTIPAGE_BORDER,
                                npaPropNupBorder.getValue() != 0);
                chkboxNupBorder.addItemListener(markChangedListener);
                nupLayoutPanel.add(chkboxNupBorder);
                nupLayoutPanel.setBorder
                        (new TitledBorder(NpaMgr.MULTIPAGE_ORDER));

                nupLayoutPanel.add(Box.createHorizontalStrut(100));
            Utils.gbc(c,1,1,1,1,50,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.SOUTHEAST);
            gridbag6.setConstraints(nupLayoutPanel,c);
            nupPanel.add(nupLayoutPanel);
            nupPanel.setBorder(new TitledBorder(NpaMgr.MULTIPAGE_PRINT));
        Utils.gbc(c,0,2,2,1,0,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
        gridbag.setConstraints(nupPanel,c);
        add(nupPanel);
    }

    /**
     * Switches the panel to another item and reloads every widget from it. Because loading fires
     * the change listeners, the flag is cleared afterwards so the panel reports no edits.
     */
    public void repopulate( PrinterPropertiesItem item ) {
        this.item = item;
        repopulate();
        setIsChanged(false);
    }

    /**
     * For each setting, a property found on the item is selected in its list and the checkbox is
     * cleared. A missing property selects a fixed default index and sets the checkbox. For
     * example, an item without DUPLEX gets list index 2 and a selected checkbox. The defaults are
     * offset 0, staple 1, hole punch 1 and multi-page 0.
     */
    private void repopulate() {
        NpaProperty prop;
    
        // Duplex Stuff
        prop = item.getNpaProperty(NpaMgr.DUPLEX);
        if (prop != null){
            radioListDuplex.setSelectedItem(prop);
            printer_set_duplex.setSelected(false);
        }else{
            radioListDuplex.setSelectedIndex(2);
            printer_set_duplex.setSelected(true);
            
        }

        // Offset Stuff
        prop = item.getNpaProperty(NpaMgr.OFFSET);
        if (prop != null){
            radioListOffset.setSelectedItem(prop);
            printer_set_offset.setSelected(false);
        }else{
            radioListOffset.setSelectedIndex(0);
            printer_set_offset.setSelected(true);
        }

        // Staple Stuff
        prop = item.getNpaProperty(NpaMgr.STAPLE);
        if (prop != null){
            radioListStaple.setSelectedItem(prop);
            printer_set_staple.setSelected(false);
        }else{
            radioListStaple.setSelectedIndex(1);
            printer_set_staple.setSelected(true);
        }

        // HolePunch Stuff
        prop = item.getNpaProperty(NpaMgr.HOLE_PUNCH);
        if (prop != null){
            radioListHolePunch.setSelectedItem(prop);
            printer_set_holepunch.setSelected(false);
        }else{
            radioListHolePunch.setSelectedIndex(1);
            printer_set_holepunch.setSelected(true);
        }

        // Multi-page Stuff
        prop = item.getNpaProperty(NpaMgr.MULTIPAGE_PRINT);
        if( prop != null ){
            radioListNUP.setSelectedItem(prop);
            printer_set_nup.setSelected(false);
        }else{
            radioListNUP.setSelectedIndex( 0 );
            printer_set_nup.setSelected(true);
        }
        NpaPropertyNumeric pn = (NpaPropertyNumeric)
                item.getNpaProperty(NpaMgr.MULTIPAGE_BORDER);
        // A missing border property leaves the checkbox unchecked, and a stored value of 0 also
        // unchecks it.
        chkboxNupBorder.setSelected( (pn==null) ? false : (pn.getValue()!=0) );
        prop = item.getNpaProperty(NpaMgr.MULTIPAGE_ORDER);
        if( prop != null )
            radioListNupLayout.setSelectedItem(prop);
        else radioListNupLayout.setSelectedIndex( 0 );

        // nupChanged is called here and again at the end of enableDisableRadioButtonList, after
        // the multi-page list's enabled state has been set, so that second result is the one that
        // remains.
        nupChanged();
        enableDisableRadioButtonList();
    }

    /**
     * Index 3 or higher enables the layout list, and index 1 or higher enables the border
     * checkbox, in both cases only while the multi-page list is enabled. For example, index 2
     * enables the border checkbox and disables the layout list, while index 0 disables both.
     */
    void nupChanged(){
        boolean allowBorder =
                radioListNUP.getSelectedIndex() >= 3;
        boolean allowNupBorder =
                radioListNUP.getSelectedIndex() >= 1;
        if (allowBorder && radioListNUP.isEnabled()){
            radioListNupLayout.setEnabled( allowBorder );
        }else{
            radioListNupLayout.setEnabled(false);
        }
        if (allowNupBorder && radioListNUP.isEnabled()){
            chkboxNupBorder.setEnabled( allowNupBorder );
        }else{
            chkboxNupBorder.setEnabled(false);
        }

    }

    /**
     * Sets each list's enabled state from its checkbox: the list is enabled only when the checkbox
     * is cleared and the checkbox itself is enabled. The call to nupChanged at the end brings the
     * dependent multi-page widgets in line with the new state of the multi-page list.
     */
    void enableDisableRadioButtonList(){
        // -- checkbox unselected -- radiobuttons -enabled--
        // -- checkbox selected -- radiobuttons -disabled--
        if (((!printer_set_duplex.isSelected()) && printer_set_duplex.isEnabled())){
            radioListDuplex.setEnabled(true);
        }else{
            radioListDuplex.setEnabled(false);
        }

        if (((!printer_set_offset.isSelected()) && printer_set_offset.isEnabled())){
            radioListOffset.setEnabled(true);
        }else{
            radioListOffset.setEnabled(false);
        }

        if (((!printer_set_staple.isSelected()) && printer_set_staple.isEnabled())){
            radioListStaple.setEnabled(true);
        }else{
            radioListStaple.setEnabled(false);
        }

        if (((!printer_set_holepunch.isSelected()) && printer_set_holepunch.isEnabled())){
            radioListHolePunch.setEnabled(true);
        }else{
            radioListHolePunch.setEnabled(false);
        }

        if (((!printer_set_nup.isSelected()) && printer_set_nup.isEnabled())){
            radioListNUP.setEnabled(true);
        }else{
            radioListNUP.setEnabled(false);
        }
        nupChanged(); 
    }

    /**
     * Writes the widget state into the item only when an edit was recorded, and returns true on
     * both paths. createNewNpaCommand is called on the item before any property is set or removed.
     */
    public boolean saveChanges() {
        if (getIsChanged() == true){
            item.createNewNpaCommand();

            // Duplex Stuff
            if (((!printer_set_duplex.isSelected()) && printer_set_duplex.isEnabled())){
                NpaProperty prop = (NpaProperty) radioListDuplex.getSelectedItem();
                item.setNpaProperty(prop);
            }else{
                item.removeNpaProperty(NpaMgr.DUPLEX);
            }

            // Offset Stuff
            if (!printer_set_offset.isSelected()){
                NpaProperty prop = (NpaProperty) radioListOffset.getSelectedItem();
                item.setNpaProperty(prop);
            }else{
                item.removeNpaProperty(NpaMgr.OFFSET);
            }

            // Staple Stuff
            if (((!printer_set_staple.isSelected()) && printer_set_staple.isEnabled())){
                NpaProperty prop = (NpaProperty) radioListStaple.getSelectedItem();
                item.setNpaProperty(prop);
            }else{
                item.removeNpaProperty(NpaMgr.STAPLE);
            }

            // HolePunch Stuff
            if (((!printer_set_holepunch.isSelected()) && printer_set_holepunch.isEnabled())){
                NpaProperty prop = (NpaProperty) radioListHolePunch.getSelectedItem();
                item.setNpaProperty(prop);
            }else{
                item.removeNpaProperty(NpaMgr.HOLE_PUNCH);
            }

            // Multi-page Stuff
            if( (!printer_set_nup.isSelected()) && printer_set_nup.isEnabled()){
                NpaProperty p;
                p = (NpaProperty) radioListNUP.getSelectedItem();
                item.setNpaProperty(p);
                if( radioListNUP.getSelectedIndex() >= 1 ){
                    // The template field is replaced by the result of myClone before it gets the
                    // checkbox's 1 or 0, and that object is then stored on the item.
                    npaPropNupBorder = (NpaPropertyNumeric) npaPropNupBorder.myClone();
                    npaPropNupBorder.setValue(
                            chkboxNupBorder.isSelected() ? 1 : 0 );
                    item.setNpaProperty(npaPropNupBorder);
                    if( radioListNUP.getSelectedIndex() >= 3 ){
                        p = (NpaProperty) radioListNupLayout.getSelectedItem();
                        item.setNpaProperty(p);
                    }
                    else{
                        item.removeNpaProperty(NpaMgr.MULTIPAGE_ORDER);
                    }
                }
                else{
                    // Below index 1, neither border nor order applies, so both are removed and no
                    // stale values stay on the item.
                    item.removeNpaProperty(NpaMgr.MULTIPAGE_BORDER);
                    item.removeNpaProperty(NpaMgr.MULTIPAGE_ORDER);
                }
            }
            else{
                item.removeNpaProperty(NpaMgr.MULTIPAGE_PRINT);
                item.removeNpaProperty(NpaMgr.MULTIPAGE_BORDER);
                item.removeNpaProperty(NpaMgr.MULTIPAGE_ORDER);
            }
            // Clearing the flag means a second save with no edits in between writes nothing.
            setIsChanged(false);
        }          
        else{
            // An unchanged panel only prints this message to standard output and leaves the item
            // as it is.
            System.out.println("NOT SAVED FROM FINISHING TAB");
        }
        return(true);
    }
    
    public boolean getIsChanged() {
        return( isChanged );
    }
    
    public void setIsChanged(boolean is_changed) {
        this.isChanged = is_changed;
    }

    /**
     * One shared instance is registered on every checkbox and radio list. Any item event,
     * including those caused by setSelected calls from code, marks the panel changed.
     */
    class MarkChangedListener implements ItemListener{
        public void itemStateChanged( ItemEvent e){
            setIsChanged(true);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * buildMainPanel registers it.
     */
    private MarkChangedListener markChangedListener = new MarkChangedListener();

    private PrinterPropertiesItem item;
    
    JRadioButtonList radioListDuplex;
    JRadioButtonList radioListOffset;
    JRadioButtonList radioListStaple;
    JRadioButtonList radioListHolePunch;
    JRadioButtonList radioListNUP;
    JRadioButtonList radioListNupLayout;
    
    JCheckBox printer_set_duplex;
    JCheckBox printer_set_offset;
    JCheckBox printer_set_staple;
    JCheckBox printer_set_holepunch;
    JCheckBox printer_set_nup;
    JCheckBox chkboxNupBorder;
    
    private NpaMgr npaMgr;
    /**
     * Holds the border template: the item's value or the manager's default at build time.
     * saveChanges replaces it with the result of myClone before each write.
     */
    private NpaPropertyNumeric npaPropNupBorder;
    private boolean isChanged = false;
    private PropertiesPane pane;
    private ResourceBundle prb;
}
