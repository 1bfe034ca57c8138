package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.JMaximumInput;
import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class FileTypeDialog extends JDialog implements ActionListener {

    String FILETYPE_ID = "Dnp.FileTypeDialog";
    String NEWTYPE_ID = "Dnp.FileTypeDialog.NewTypeDialog";

    private ImageQuickDnD parent = null;
    private Dimension screen = null;
    private ResourceBundle prb = null;
    private PrinterModel printerModel = null;
    private TableAbstModel tableAbstModel = null;

    JButton Edit, Delete, New;
    JButton OK, CANCEL;
    JTextField Description = null;
    JTextField FileExt = null;
    JDialog NewTypeDialog = null;

    JTable table = null;

    private int rowNumber = 0;

    static boolean OKflag = false;
    String newLabel, editLabel, deleteLabel, doneLabel;
    final JCheckBox ignoreBox;

    Object[] messageArgs = null;
    String totalStr = null;
    MessageFormat formatter = null;

    public FileTypeDialog(ImageQuickDnD parent) {
        super(parent, true);
        this.parent = parent;
        prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");
        printerModel = ImageQuickDnD.model;
        screen = Toolkit.getDefaultToolkit().getScreenSize();

        setTitle(prb.getString("Label.FileTypeDialog.Title"));

        JPanel mainPanel = (JPanel)getContentPane();
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        mainPanel.setLayout(new BorderLayout());

        JPanel pane = new JPanel();
        pane.setLayout(new FlowLayout(FlowLayout.CENTER));
        JLabel plabel = new JLabel(prb.getString("Label.FileTypeDialog.EditorCreateNewFileType"),
            SwingConstants.CENTER);
        plabel.setIconTextGap(5);
        pane.add(plabel);
        mainPanel.add(pane, BorderLayout.NORTH);

        tableAbstModel = new TableAbstModel(this);
        table = new JTable(tableAbstModel);

        // TAB moves the focus from the table to the checkbox
        KeyStroke val = KeyStroke.getKeyStroke (KeyEvent.VK_TAB, 0);
        table.registerKeyboardAction (new FocusNextComponent(), val, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent ev) {
                if (ev.getValueIsAdjusting()){
                  return;
                }
                ListSelectionModel lsm = (ListSelectionModel)ev.getSource();
                if (lsm.isSelectionEmpty()) {
                     Edit.setEnabled(false);
                }
                else {
                   if (table.getSelectedRows().length ==1)
                       Edit.setEnabled(true);
                   else if (table.getSelectedRows().length > 1)
                       Edit.setEnabled(false);
               }
            }
        });

        //Turn off JTable's auto resize so that JScrollPan will show a horizontal
        //scroll bar.
        table.setOpaque(true);
        table.setShowGrid(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        JScrollPane scrollPane = new JScrollPane(table);

        int sp_width, sp_height;
        sp_width = scrollPane.getWidth();
        sp_height = 100;

        scrollPane.setOpaque(true);
        scrollPane.setPreferredSize(new Dimension(sp_width, sp_height));
        scrollPane.getViewport().setBackground(Color.white);

        table.addComponentListener(new FileTypeDialogClosure2(this, scrollPane));

        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        mainPanel.add(scrollPane, BorderLayout.CENTER);

        JPanel pane1 = new JPanel();
        JPanel pane2 = new JPanel();
        pane1.setLayout(new GridLayout(3, 1));
        pane2.setLayout(new GridLayout(1, 4));

        newLabel = prb.getString("Label.FileTypeDialog.New");
        editLabel = prb.getString("Label.FileTypeDialog.Edit");
        deleteLabel = prb.getString("Label.FileTypeDialog.Delete");
        doneLabel = prb.getString("Label.FileTypeDialog.Done");

        New = new JButton(newLabel);
        New.setMnemonic(newLabel.charAt(2));
        Edit = new JButton(editLabel);
        Edit.setMnemonic(editLabel.charAt(2));
        Delete = new JButton(deleteLabel);
        Delete.setMnemonic(deleteLabel.charAt(3));

        JButton Done = new JButton(doneLabel);
        Done.setMnemonic(doneLabel.charAt(2));

        pane2.add(New);
        pane2.add(Edit);
        pane2.add(Delete);
        pane2.add(Done);
        pane2.setBorder(new EmptyBorder(10, 0, 0, 0));


        mainPanel.add(pane1, BorderLayout.SOUTH);

        ignoreBox = new JCheckBox(prb.getString("Label.FileTypeDialog.IgnoreCheckbox"), FileTypeModel.getIgnoreFileType());

        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
        panel1.add(ignoreBox);

        if (ignoreBox.isSelected()) {
            Delete.setEnabled(false);
            Edit.setEnabled(false);
            New.setEnabled(false);
            table.setEnabled(false);
        }

        JTextArea textArea = new FileTypeDialogClosure3(this);

        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);

        textArea.setOpaque(false);
        textArea.setFont(new JLabel().getFont());
        textArea.setAlignmentX((float)0.0);
        textArea.setRequestFocusEnabled(false);
        textArea.setEditable(false);
        textArea.setText(prb.getString("Label.FileTypeDialog.PDFNote"));

        pane1.add(panel1);
        pane1.add(textArea);
        pane1.add(pane2);

        ignoreBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent aev) {
                boolean status = ignoreBox.isSelected();
                FileTypeModel.setIgnoreFileType(status);
                table.setEnabled(!status);
                table.setRowSelectionAllowed(!status);
                New.setEnabled(!status);
                Edit.setEnabled(!status);
                Delete.setEnabled(!status);
            }
        });

        New.addActionListener(this);
        Done.addActionListener(this);
        Edit.addActionListener(this);
        Delete.addActionListener(this);

        // Finish setting up the dialog.
        pack();
        int height = getHeight() + 34;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width - getWidth()) /2,(screenSize.height - height) /2);
        //Manage Window size and Position
        printerModel.getWindowPositionManager().manage(this, FILETYPE_ID);
        setSize(new Dimension(getWidth(), height + 30));
        setResizable(false);
        //Show us
        show();

    }

    class FocusNextComponent implements ActionListener {
        public void actionPerformed(ActionEvent ev) {
            ignoreBox.requestFocus();
        }
    }

    public void showNewTypeDialogBox(int rowNo) {

        String temp = null;
        String temp2 = null;

        NewTypeDialog = new JDialog(parent, prb.getString("Label.FileTypeDialog.NewFileType"), true);

        JPanel topLevelPanel = (JPanel)NewTypeDialog.getContentPane();
        topLevelPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        topLevelPanel.setLayout(new BoxLayout(topLevelPanel, BoxLayout.Y_AXIS));
        JPanel mainPanel = new JPanel();

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        mainPanel.setLayout(gridbag);

        if (rowNo >= 0) {
          temp = (String) tableAbstModel.getValueAt(rowNo, 0);
          temp2 = (String) tableAbstModel.getValueAt(rowNo, 1);
          NewTypeDialog.setTitle(prb.getString("Label.FileTypeDialog.EditFileType"));
        }

        Description = new JTextField(18);
        Description.setDocument(new JMaximumInput(100));
        Description.addMouseListener(new FileTypeDialogClosure5(this));
        Description.setText(temp);

        FileExt = new JTextField(18);
        FileExt.setDocument(new JMaximumInput(25));
        FileExt.addMouseListener(new FileTypeDialogClosure6(this));
        FileExt.setText(temp2);

        JLabel fDesc = new JLabel(prb.getString("Label.FileTypeDialog.FileDescription") + " ", SwingConstants.RIGHT);
        JLabel fExt = new JLabel(prb.getString("Label.FileTypeDialog.FileExtension") + " ", SwingConstants.RIGHT);

        Utils.gbc(constraints, 0, 0, 1, 1, 100, 100, 0, GridBagConstraints.EAST);

        gridbag.setConstraints(fDesc, constraints);
        mainPanel.add(fDesc);

        Utils.gbc(constraints, 1, 0, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
        constraints.insets = new Insets(5, 0, 5, 0);
        gridbag.setConstraints(Description, constraints);
        mainPanel.add(Description);

        Utils.gbc(constraints, 0, 1, 1, 1, 100, 0, 0, GridBagConstraints.EAST);
        gridbag.setConstraints(fExt, constraints);
        mainPanel.add(fExt);

        Utils.gbc(constraints, 1, 1, 1, 1, 0, 0, 0, GridBagConstraints.WEST);
        gridbag.setConstraints(FileExt, constraints);
        mainPanel.add(FileExt);

        mainPanel.setBorder(new EmptyBorder(0, 0, 10, 0));
        topLevelPanel.add(mainPanel);

        // Create the OK and CANCEL buttons and add actionlisteners
        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));


        OK = new JButton(prb.getString("Label.OK"));
        OK.setMnemonic(prb.getString("Label.OK").charAt(0));

        CANCEL = new JButton(prb.getString("Label.Cancel"));
        CANCEL.setMnemonic(prb.getString("Label.Cancel").charAt(0));

        OK.setPreferredSize(CANCEL.getPreferredSize());

        p1.add(OK);
        p1.add(CANCEL);

        OK.setActionCommand("NewTypeOk");
        CANCEL.setActionCommand("NewTypeCancel");
        rowNumber = rowNo;

        OK.addActionListener(this);
        CANCEL.addActionListener(this);

        topLevelPanel.add(p1);

        NewTypeDialog.pack();
        int height = NewTypeDialog.getHeight() + 34;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        NewTypeDialog.setLocation((screenSize.width - NewTypeDialog.getWidth()) /2,(screenSize.height - height) /2);
        printerModel.getWindowPositionManager().manage(NewTypeDialog, NEWTYPE_ID);

        NewTypeDialog.setResizable(false);
        NewTypeDialog.show();
    }

    public void actionPerformed(ActionEvent e) {

        int k;

        if (e.getActionCommand().equals(newLabel)) {

            OKflag = false;
            showNewTypeDialogBox(-1);

        } else if (e.getActionCommand().equals(editLabel)) {
            OKflag = false;
            k = getSelectedRow();

            if (k < 0) {
                JOptionPane.showMessageDialog(parent,
                                              prb.getString("Label.FileTypeDialog.PleaseSelectAFileType"),
                                              prb.getString("Label.FileTypeDialog.NoSelection"),
                                              JOptionPane.WARNING_MESSAGE);
                return;
            }
            showNewTypeDialogBox(k);

        } else if (e.getActionCommand().equals(deleteLabel)) {
            int selRowNo[];
            String tempArr[];
            selRowNo = table.getSelectedRows();

            if (selRowNo.length == 0) {
                JOptionPane.showMessageDialog(parent,
                                              prb.getString("Label.FileTypeDialog.PleaseSelectAFileType"),
                                              prb.getString("Label.FileTypeDialog.NoSelection"),
                                              JOptionPane.WARNING_MESSAGE);
                return;
            }
            tempArr = new String[selRowNo.length];

            for (int i = 0; i < selRowNo.length; i++) {
                tempArr[i] = tableAbstModel.getFileTypeDescriptionAt(selRowNo[i]);
            }

            String str = "\n";

            for (int i = 0; i < selRowNo.length; i++) {

                str += tempArr[i];
                str += "\n";

            }

            totalStr = prb.getString("Label.FileTypeDialog.DeleteFileTypes");
            messageArgs = new Object[1];
            messageArgs[0] = str;
            formatter = new MessageFormat(totalStr);

            String message = formatter.format(messageArgs);

            int choice = JOptionPane.showConfirmDialog(parent, message,
                                                       prb.getString("Label.FileTypeDialog.DeleteFileType"),
                                                       JOptionPane.OK_CANCEL_OPTION,
                                                       JOptionPane.WARNING_MESSAGE);
            if (choice == JOptionPane.YES_OPTION){

                for (int i = 0; i < selRowNo.length; i++) {

                    tableAbstModel.deleteRowByName(tempArr[i]);
                    printerModel.deleteFileTypeInformation(tempArr[i]);

                }
            }

        } else if (e.getActionCommand().equals("NewTypeCancel")) {

            NewTypeDialog.dispose();

        } else if (e.getActionCommand().equals("NewTypeOk")) {

            if (!OKflag) {
            	OKflag = true;
	            if (okAction()){

	                NewTypeDialog.dispose();
	            }
            }
        } else if (e.getActionCommand().equals(doneLabel)) {

            dispose();
        }
    }

    private int getSelectedRow() {

        ListSelectionModel lsm = table.getSelectionModel();

        if (lsm.isSelectionEmpty()) {
            return -1;
        }
        else {
            int i = lsm.getMinSelectionIndex();
            return i;
        }
    }

    public boolean okAction() {

        String desc = Description.getText().trim();
        String fileExt = FileExt.getText().trim();

        String retVal = null;

        if (desc != null && fileExt != null && desc.length() != 0 && fileExt.length() != 0 &&
            desc.length() != 0 && desc.trim().length() != 0 && fileExt.length() != 0 &&
            fileExt.trim().length() != 0) {

            // only letters, digits and commas are allowed in the extension
            for (int indx = 0; indx < fileExt.length(); indx++) {

                    char ch = fileExt.charAt(indx);

                    if (ch != ',' && !Character.isDigit(ch) && !Character.isLetter(ch)) {
                        JOptionPane.showMessageDialog(parent, prb.getString("Label.FileTypeDialog.InvalidFileExtension"),
                                                      prb.getString("Label.FileTypeDialog.ExtensionError"), JOptionPane.WARNING_MESSAGE);
                        FileExt.selectAll();
                        FileExt.requestFocus();
                        OKflag = false;
                        return false;
                    }
            }

                if (rowNumber >= 0) {

                    retVal = printerModel.editFileTypeInformation(desc, fileExt, rowNumber);

                    if (retVal != null) {

                        if (retVal.equals("ops")) {

                            totalStr = prb.getString("Label.FileTypeDialog.FileExtension");

                            messageArgs = new Object[1];
                            messageArgs[0] = retVal;
                            formatter = new MessageFormat(totalStr);
                            String message = formatter.format(messageArgs);

                            JOptionPane.showMessageDialog(parent, message, prb.getString("Label.FileTypeDialog.ExtensionError"),
                                                          JOptionPane.WARNING_MESSAGE);
                            FileExt.selectAll();
                            FileExt.requestFocus();
                            OKflag = false;
                            return false;

                        } else if (retVal.equals("pbm") || retVal.equals("PBM")) {

                            totalStr = prb.getString("Label.FileTypeDialog.FileExtensionPBM");
                            messageArgs = new Object[1];
                            messageArgs[0] = retVal;
                            formatter = new MessageFormat(totalStr);
                            String message = formatter.format(messageArgs);

                            JOptionPane.showMessageDialog(parent, message, prb.getString("Label.FileTypeDialog.ExtensionError"),
                                                          JOptionPane.WARNING_MESSAGE);

                            FileExt.selectAll();
                            FileExt.requestFocus();
                            OKflag = false;
                            return false;

                        } else {

                            totalStr = prb.getString("Label.FileTypeDialog.FileExtensionPBMAE");

                            messageArgs = new Object[1];
                            messageArgs[0] = retVal;
                            formatter = new MessageFormat(totalStr);
                            String message = formatter.format(messageArgs);

                            JOptionPane.showMessageDialog(parent, message, prb.getString("Label.FileTypeDialog.AlreadyExist"),
                                                          JOptionPane.WARNING_MESSAGE);

                            FileExt.selectAll();
                            FileExt.requestFocus();
                            OKflag = false;
                            return false;
                        }
                    }
                    else {

                        tableAbstModel.editValueAt(desc, fileExt, rowNumber);
                        OKflag = false;
                        return true;
                    }

                } else {

                    retVal = printerModel.setFileTypeInformation(desc, fileExt);
                    if (retVal != null) {

                        if (retVal.equals("ops")) {

                            totalStr = prb.getString("Label.FileTypeDialogChange.IsUsedByThisApplication");
                            messageArgs = new Object[1];
                            messageArgs[0] = retVal;
                            formatter = new MessageFormat(totalStr);
                            String message = formatter.format(messageArgs);

                            JOptionPane.showMessageDialog(parent, message,
                                                          prb.getString("Label.FileTypeDialog.ExtensionError"),
                                                          JOptionPane.WARNING_MESSAGE);
                            FileExt.selectAll();
                            FileExt.requestFocus();
                            OKflag = false;
                            return false;

                        } else if (retVal.equals("pbm") || retVal.equals("PBM")) {

                            totalStr = prb.getString("Label.FileTypeDialogChange.IsUsedByThisApplicationPBM");
                            messageArgs = new Object[1];
                            messageArgs[0] = retVal;
                            formatter = new MessageFormat(totalStr);
                            String message = formatter.format(messageArgs);

                            JOptionPane.showMessageDialog(parent, message,
                                                          prb.getString("Label.FileTypeDialog.ExtensionError"),
                                                          JOptionPane.WARNING_MESSAGE);

                            FileExt.selectAll();
                            FileExt.requestFocus();
                            OKflag = false;
                            return false;

                        } else {

                            totalStr = prb.getString("Label.FileTypeDialog.FileExtensionPBMAE1");

                            messageArgs = new Object[1];
                            messageArgs[0] = retVal;
                            formatter = new MessageFormat(totalStr);
                            String message = formatter.format(messageArgs);

                            JOptionPane.showMessageDialog(parent, message,
                                                          prb.getString("Label.FileTypeDialog.AlreadyExist"),
                                                          JOptionPane.WARNING_MESSAGE);
                            FileExt.selectAll();
                            FileExt.requestFocus();
                            OKflag = false;
                            return false;
                        }
                    }

                    else {

                        tableAbstModel.setNewRow(desc, fileExt, printerModel.getFileTypesCount() - 1);
                        OKflag = false;
                        return true;
                    }
                }
        } else {

            JOptionPane.showMessageDialog(parent, prb.getString("Label.FileTypeDialog.TypeOrExtensionEmpty"),
                                          prb.getString("Label.FileTypeDialog.EmptyField"),
                                          JOptionPane.WARNING_MESSAGE);
            if ((desc == null) || (desc != null && desc.trim().length() == 0)) {
                Description.requestFocus();
            } else {
                FileExt.requestFocus();
            }
            OKflag = false;
            return false;
        }
    }

    static class TableAbstModel extends AbstractTableModel {
    	private final FileTypeDialog owner;
        String[] columnNames;
        Vector dataBig;

        public TableAbstModel(FileTypeDialog owner) {
        	this.owner = owner;
            columnNames = new String[] {
                          owner.prb.getString("Label.FileTypeDialog.FileDescription"),
                          owner.prb.getString("Label.FileTypeDialog.FileExtension"),
                          owner.prb.getString("Label.FileTypeDialog.Active")
                      };
            dataBig = new Vector();

            int count = owner.printerModel.getFileTypesCount();

            for (int i = 0; i < count; i++) {
                Vector temp = new Vector();
                temp.add(0, owner.printerModel.getFileDescription(i));
                temp.add(1, owner.printerModel.getFileExtention(i));
                temp.add(2, new Boolean(owner.printerModel.isActive(i)));
                dataBig.addElement(temp);
            }
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return dataBig.size();
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col) {
            Vector temp = (Vector) dataBig.elementAt(row);
            return temp.elementAt(col);
        }

        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        public boolean isCellEditable(int row, int col) {
            if (FileTypeModel.getIgnoreFileType()){
              return false;
            }

            if (col < 2){
                return false;
            }

            return true;
        }
        public void setNewRow(String tempString1, String tempString2, int count) {
            Vector newRow = new Vector();

            newRow.add(0, tempString1);
            newRow.add(1, tempString2);
            newRow.add(2, new Boolean(true));

            dataBig.add(count, newRow);
            fireTableRowsInserted(count, count);
        }

        public void setValueAt(Object value, int row, int col) {
            Vector temp = (Vector) dataBig.elementAt(row);
            temp.setElementAt(value, col);
            dataBig.setElementAt(temp, row);

            if (value.toString().equals("true"))
                owner.printerModel.setActive(true, row);
            else
                owner.printerModel.setActive(false, row);
            fireTableCellUpdated(row, col);
        }

        public void editValueAt(String tempString1, String tempString2, int rowC) {
            Vector temp = (Vector) dataBig.elementAt(rowC);
            temp.setElementAt(tempString1, 0);
            temp.setElementAt(tempString2, 1);

            fireTableCellUpdated(rowC, 0);
            fireTableCellUpdated(rowC, 1);
        }

        public String getFileTypeDescriptionAt(int i) {
            Vector tempVector = (Vector) dataBig.elementAt(i);
            String tempString1 = (String) tempVector.elementAt(0);
            String tempString2 = (String) tempVector.elementAt(1);
            return (tempString1 + "--" + tempString2);
        }

        public void deleteRow(int r){

            dataBig.remove(r);
            fireTableRowsDeleted(r, r);

        }

        public void deleteRowByName(String desc){

            for (int i = 0; i < getRowCount(); i++){

                if (desc.equals(getFileTypeDescriptionAt(i))){

                    dataBig.remove(i);
                    fireTableRowsDeleted(i, i);
                }

            }

        }
    }
}
