/*
 * Shows a modal dialog listing file types from the printer model in a three-column table
 * (description, extension, active flag), and lets the user add, edit, delete or activate them, or
 * ignore file types entirely. TableAbstModel copies every entry from the printer model when it is
 * built, and each later change is applied to both the printer model and the table model. New and
 * Edit open a second modal dialog through showNewTypeDialogBox, which records the target row in
 * rowNumber. That dialog's OK runs okAction, which validates the input, asks the printer model to
 * add or edit the entry, and updates the table only when the model returns null. Delete first
 * collects "description--extension" keys, then removes rows by key so that shifting indices do not
 * matter.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.JMaximumInput;
import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.TextRightClickMenu;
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
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class FileTypeDialog extends JDialog
	implements ActionListener
{
	public FileTypeDialog(ImageQuickDnD inParent)
    {
		// The second argument makes the dialog modal, so the show() call at the end of this
		// constructor blocks until Done disposes the dialog.
		super(inParent,true);
		parent = inParent;
		// printerModel must be set before TableAbstModel is created below, because that model
		// reads its rows from owner.printerModel; prb is ready because field initializers run
		// before this body.
		printerModel = ImageQuickDnD.model;
		screen = Toolkit.getDefaultToolkit().getScreenSize();
		
		setTitle(prb.getString("Label.FileTypeDialog.Title"));
		JPanel mainPanel=(JPanel)this.getContentPane();
		mainPanel.setBorder( new EmptyBorder(10,10,10,10));
		mainPanel.setLayout(new BorderLayout());
		
		JPanel top = new JPanel();
		top.setLayout(new FlowLayout(FlowLayout.CENTER));
        JLabel selectLabel= new JLabel(prb.getString("Label.FileTypeDialog.EditorCreateNewFileType"),
				SwingConstants.CENTER);
        selectLabel.setIconTextGap(5);
		top.add(selectLabel);		
		mainPanel.add(top,BorderLayout.NORTH);
		
		tableAbstModel = new TableAbstModel(this);
		table = new JTable(tableAbstModel);
		// While focus is inside the table, TAB moves focus to the ignore checkbox instead of
		// stepping between table cells.
		KeyStroke tab = KeyStroke.getKeyStroke("TAB");
		table.registerKeyboardAction(
			new FocusNextComponent(), tab, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		table.getSelectionModel().addListSelectionListener
			(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)	
				{
					// Adjusting events are skipped, so Edit is updated once per finished
					// selection; Edit is enabled only when exactly one row is selected.
					if(e.getValueIsAdjusting())
					return;		  

					ListSelectionModel lsm=(ListSelectionModel) e.getSource( );
					if( lsm.isSelectionEmpty( ) )
					{
						Edit.setEnabled(false);
					}
					else
					if(table.getSelectedRows().length == 1)
						Edit.setEnabled(true);
					else
					if(table.getSelectedRows().length > 1)
						Edit.setEnabled(false);
				}
			}
		);
        
        table.setOpaque(true);
		table.setShowGrid(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		JScrollPane scrollPane=new JScrollPane(table);
		// getWidth() is still 0 before layout, so only the 100 px height is really fixed and
		// pack() takes the width from the north and south panels.
		int h= 100, w =scrollPane.getWidth();
        scrollPane.setOpaque(true);
		scrollPane.setPreferredSize(new Dimension(w,h));
		scrollPane.getViewport().setBackground(Color.white); 
        
        table.addComponentListener(
			new ComponentAdapter()
			{
				public void componentResized(ComponentEvent evt)
				{
					String columnName0 = table.getColumnName(0);//Description columnName
					String columnName1 = table.getColumnName(1);//Extension columnName
					String columnName2 = table.getColumnName(2);//Active columnName
					// Each column gets a minimum of one third of the visible viewport width, e.g.
					// 450 px gives 150 px per column. With auto-resize off, the columns cannot be
					// squeezed below that.
					int tableWidth = scrollPane.getViewport().getViewRect().width;
					table.getColumn(columnName0).setMinWidth(tableWidth / 3);
					table.getColumn(columnName1).setMinWidth(tableWidth / 3);
					table.getColumn(columnName2).setMinWidth(tableWidth / 3);
				}
			}
		);		
        
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);	
        
		mainPanel.add(scrollPane,BorderLayout.CENTER);
		
		JPanel bottom= new JPanel();
		JPanel buttons= new JPanel();
		bottom.setLayout(new GridLayout(3,1));
		buttons.setLayout(new GridLayout(1,4));
		
		newLabel=prb.getString("Label.FileTypeDialog.New");
		editLabel=prb.getString("Label.FileTypeDialog.Edit");
		deleteLabel=prb.getString("Label.FileTypeDialog.Delete");
		doneLabel=prb.getString("Label.FileTypeDialog.Done");
		
		New=new JButton(newLabel);
		// Mnemonics use a fixed character index of the localized label, so New, Edit and Done need
		// at least three characters and Delete at least four.
		New.setMnemonic(newLabel.charAt(2));
		Edit=new JButton(editLabel);
		Edit.setMnemonic(editLabel.charAt(2));
		Delete=new JButton(deleteLabel);
		Delete.setMnemonic(deleteLabel.charAt(3));
		JButton Done=new JButton(doneLabel);
		Done.setMnemonic(doneLabel.charAt(2));

		buttons.add(New);
		buttons.add(Edit);
		buttons.add(Delete);
		buttons.add(Done);
		buttons.setBorder( new EmptyBorder(10,0,0,0) );
		
		mainPanel.add(bottom,BorderLayout.SOUTH);
		
		// The initial checkbox state comes from the static FileTypeModel setting, not from this
		// dialog.
		ignoreBox = new JCheckBox(prb.getString("Label.FileTypeDialog.IgnoreCheckbox"),FileTypeModel.getIgnoreFileType());
		
		JPanel p  = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
		p.add(ignoreBox);
		
		// This matches the state the checkbox listener sets, so a dialog opened while ignoring
		// starts with the table and editing buttons disabled.
		if (ignoreBox.isSelected())
		{
			Delete.setEnabled(false);
			Edit.setEnabled(false);
			New.setEnabled(false);
			table.setEnabled(false);
		}
		
		JTextArea a = new JTextArea()
		{
			// Returning false keeps the read-only note out of keyboard focus traversal, so it
			// behaves like a multi-line label.
			public boolean isFocusTraversable() 
			{
				return false;
			}
		};
		a.setLineWrap(true);
		a.setWrapStyleWord(true);
		a.setOpaque(false);
		a.setFont((new JLabel()).getFont());
		a.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		a.setRequestFocusEnabled(false);
		a.setEditable(false);
		
		a.setText(prb.getString("Label.FileTypeDialog.PDFNote"));
		
		bottom.add(p);
		bottom.add(a);
		bottom.add(buttons);
		
		ignoreBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				boolean selected = ignoreBox.isSelected();
				// The ignore setting is written to FileTypeModel as soon as the box is clicked,
				// not when the dialog closes. Re-enabling turns Edit on regardless of the
				// selection; actionPerformed then warns if no row is selected.
				FileTypeModel.setIgnoreFileType(selected);
				table.setEnabled(!selected);
				table.setRowSelectionAllowed(!selected);
				New.setEnabled(!selected);
				Edit.setEnabled(!selected);
				Delete.setEnabled(!selected);
			}
		});
		
		// All four buttons share actionPerformed, which tells them apart by action command; for a
		// JButton that defaults to its label text, so the command is compared with newLabel,
		// editLabel and so on.
		New.addActionListener(this);
		Done.addActionListener(this);
		Edit.addActionListener(this);
		Delete.addActionListener(this);		
        
        pack();

		// The packed height is padded by 34 px for centering and by 30 px more for the final size,
		// e.g. a packed height of 300 gives fH 334 and a final height of 364.
		int fH = this.getHeight()+34;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width-this.getWidth())/2,(screenSize.height-fH)/2);
		
		printerModel.getWindowPositionManager().manage(this, FILETYPE_ID);
        setSize(new Dimension(this.getWidth(), fH+30));
		setResizable( false );
		show();
	}
	
	/**
	 * Target of the TAB binding on the table; it sends focus to the ignore checkbox.
	 */
	class FocusNextComponent implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			ignoreBox.requestFocus();
		}
	}
	
	/**
	 * contextRow -1 opens an empty "new" form; a row index pre-fills both fields from that row and
	 * switches the title to edit. Each call builds a fresh dialog and replaces the Description and
	 * FileExt fields, so okAction always reads the latest form.
	 */
	public void showNewTypeDialogBox( int  contextRow)
	{
		String description=null, extension=null;
		NewTypeDialog= new JDialog 
			(parent,(prb.getString("Label.FileTypeDialog.NewFileType")),true);
		JPanel mainPanel=(JPanel)NewTypeDialog.getContentPane();
		mainPanel.setBorder( new EmptyBorder( 10,10,10,10) );
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		JPanel dataArea = new JPanel();
		GridBagLayout gbl= new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		dataArea.setLayout(gbl);
	
		if(contextRow >=0)
		{
			description = (String) tableAbstModel.getValueAt(contextRow,0);
			extension = (String) tableAbstModel.getValueAt(contextRow,1);
			NewTypeDialog.setTitle(prb.getString("Label.FileTypeDialog.EditFileType"));
		}
		
		Description = new JTextField(18);
		Description.setDocument( new JMaximumInput(100) );
		Description.addMouseListener(new MouseAdapter ()
		{
			public void mouseClicked (MouseEvent e)
			{
				if (SwingUtilities.isRightMouseButton (e))
				{
					new TextRightClickMenu (e,100);
				}
			}
		});
		// For a new type description is null, which leaves the field empty.
		Description.setText(description);
		FileExt = new JTextField(18);
		FileExt.setDocument( new JMaximumInput(25) );
		FileExt.addMouseListener(new FileExtensionMouseListener(this));		
		FileExt.setText(extension);

		JLabel Label1=new JLabel(prb.getString("Label.FileTypeDialog.FileDescription")+" ",SwingConstants.RIGHT);
		JLabel Label2=new JLabel(prb.getString("Label.FileTypeDialog.FileExtension")+" ",SwingConstants.RIGHT);
		Utils.gbc(gbc,0,0,1,1,100,100,0,GridBagConstraints.EAST );
		gbl.setConstraints(Label1,gbc);
		dataArea.add(Label1);
		Utils.gbc(gbc,1,0,1,1,0,0,0,GridBagConstraints.WEST);
		gbc.insets=new Insets(5,0,5,0);
		gbl.setConstraints(Description,gbc);
		dataArea.add(Description);
		
		Utils.gbc(gbc,0,1,1,1,100,0,0,GridBagConstraints.EAST);
		gbl.setConstraints(Label2,gbc);
		dataArea.add(Label2);
		Utils.gbc(gbc,1,1,1,1,0,0,0,GridBagConstraints.WEST);
		gbl.setConstraints(FileExt,gbc);
		dataArea.add(FileExt);
		dataArea.setBorder( new EmptyBorder( 0,0,10,0) );
		mainPanel.add(dataArea);

		JPanel okCancelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		OK= new JButton(prb.getString("Label.OK"));
		OK.setMnemonic(prb.getString("Label.OK").charAt(0));
		CANCEL= new JButton(prb.getString("Label.Cancel"));
		CANCEL.setMnemonic(prb.getString("Label.Cancel").charAt(0));
		// OK takes Cancel's preferred size so both buttons have the same size.
		OK.setPreferredSize(CANCEL.getPreferredSize());
		okCancelPanel.add(OK);
		okCancelPanel.add(CANCEL);
		// These fixed commands differ from the localized main-button labels, so actionPerformed
		// can tell the form's buttons apart from New, Edit, Delete and Done.
		OK.setActionCommand("NewTypeOk");
		CANCEL.setActionCommand("NewTypeCancel");
		// rowNumber must be stored before show(), because show() blocks and okAction reads
		// rowNumber while the form is open.
		this.rowNumber=contextRow;
		OK.addActionListener(this);
		CANCEL.addActionListener(this);
		
		mainPanel.add(okCancelPanel);
	
		NewTypeDialog.pack();	
		
		int fH = NewTypeDialog.getHeight() + 34;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		NewTypeDialog.setLocation((screenSize.width-NewTypeDialog.getWidth())/2,
					(screenSize.height-fH)/2);
		
		printerModel.getWindowPositionManager().manage(NewTypeDialog, NEWTYPE_ID);
		NewTypeDialog.setResizable( false );
		// Blocks until Cancel, or an OK that passes okAction, disposes the form.
		NewTypeDialog.show();
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(e.getActionCommand().equals(newLabel))
		{
			// The flag is cleared before a form opens so that its first OK press is processed.
			OKflag=false;
			showNewTypeDialogBox(-1);
		}
		else
		if(e.getActionCommand().equals(editLabel))
		{
			OKflag= false;
			// getSelectedRow returns the lowest selected index, or -1 when nothing is selected.
			int row = getSelectedRow();
			if(row<0)
			{
				JOptionPane.showMessageDialog(parent,
					(prb.getString("Label.FileTypeDialog.PleaseSelectAFileType")),
					(prb.getString("Label.FileTypeDialog.NoSelection")),
					JOptionPane.WARNING_MESSAGE);
				return;				
			}
			showNewTypeDialogBox(row);
		}
		else
		if(e.getActionCommand().equals(deleteLabel))
		{
			int r[] = table.getSelectedRows();
			if(r.length==0)
			{
				JOptionPane.showMessageDialog(parent,
					prb.getString("Label.FileTypeDialog.PleaseSelectAFileType"),
					(prb.getString("Label.FileTypeDialog.NoSelection")),
					JOptionPane.WARNING_MESSAGE);
				return;				
			}
			// Keys are captured before anything is removed, because each removal shifts the
			// indices of the rows that follow.
			String s[] = new String[r.length];
			for(int i=0; i<r.length; i++)
				s[i]=tableAbstModel.getFileTypeDescriptionAt(r[i]);
			// The list starts with a newline and ends each key with one, e.g. two types give
			// "\nJPEG--jpg\nPNG--png\n". It fills placeholder {0} of the confirmation text.
			String ftype="\n";
			for( int i=0; i<r.length; i++)
			{
				ftype = ftype+s[i]+"\n";
			}
			totalStr=prb.getString("Label.FileTypeDialog.DeleteFileTypes");
			messageArgs = new Object[1];
			messageArgs[0] = ftype;
			formatter = new MessageFormat(totalStr);
			String message = formatter.format(messageArgs);

			if ( JOptionPane.showConfirmDialog(parent, message, prb.getString("Label.FileTypeDialog.DeleteFileType") ,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION )
			{
				// Each key is removed from both the table model and the printer model, so the two
				// stay aligned.
				for(int i=0; i<r.length; i++)
				{
					tableAbstModel.deleteRowByName(s[i]);
					printerModel.deleteFileTypeInformation(s[i]);
				}
			}			
		}
		else
		if(e.getActionCommand().equals("NewTypeCancel"))
		{
			NewTypeDialog.dispose();
		}
		else
		if(e.getActionCommand().equals("NewTypeOk")) 
		{
			// OKflag blocks a second OK while one is still being handled; okAction resets it to
			// false on every return path.
			if(!OKflag)
			{
				OKflag=true;
				// The form closes only on success; on failure it stays open with focus on the
				// field to correct.
				if( okAction() ) NewTypeDialog.dispose();
			}
		}
		else
		if(e.getActionCommand().equals(doneLabel))
		{
			this.dispose();
		}
	}

	/**
	 * Returns -1 for an empty selection; otherwise the lowest selected index, even when several
	 * rows are selected.
	 */
	private int getSelectedRow()  
	{
		int r=-1;
		ListSelectionModel lsm = table.getSelectionModel();
		if( lsm.isSelectionEmpty( ) )
			return r ;
		return lsm.getMinSelectionIndex( );
	}
	
	/**
	 * Returns true only when both fields are non-empty, the extension holds only letters, digits
	 * and commas, and the printer model accepts the add or edit. On success the table model is
	 * updated to match the printer model.
	 */
	public boolean okAction()
	{
		String errorType=null;
		String description=Description.getText().trim();
		String extension= FileExt.getText().trim();

		if( description == null || extension == null || 
			description.length() == 0 || extension.length() == 0 ||
			description.length() == 0 || description.trim().length() == 0 ||
			extension.length() == 0 || extension.trim().length() == 0)
		{
			
			JOptionPane.showMessageDialog(parent,
				prb.getString("Label.FileTypeDialog.TypeOrExtensionEmpty"),
				prb.getString("Label.FileTypeDialog.EmptyField"),
				JOptionPane.WARNING_MESSAGE);	
			// Focus goes to the description if that field is empty; otherwise the extension must
			// be the empty one.
			if(description==null || description.trim().length()==0)
			    {
			   Description.requestFocus();
			    }
			else{
			FileExt.requestFocus();
			}
			OKflag=false;
			return false;
		}
		
		//check extension
		for(int i=0; i<extension.length(); i++)
		{
			char ch=extension.charAt(i);
			// An input like "jpg,jpeg" passes, while ".jpg" or "jpg jpeg" is rejected at the dot
			// or space. isLetter also accepts non-ASCII letters.
			if(ch==','|| Character.isDigit(ch) || Character.isLetter(ch))
				continue;
			else	
			{
				
				JOptionPane.showMessageDialog(parent,
					prb.getString("Label.FileTypeDialog.InvalidFileExtension"),
					prb.getString("Label.FileTypeDialog.ExtensionError"),
					JOptionPane.WARNING_MESSAGE);				
				FileExt.selectAll();
				FileExt.requestFocus();			
				OKflag=false;				
				return false;
			}			
		}
		//if editing existed one
		if(rowNumber>=0)
		{
			// The printer model returns null on success, or a string. "ops" and "pbm"/"PBM" get
			// their own messages; any other string is reported as an existing type. In every case
			// the string is passed as {0}.
			errorType=printerModel.editFileTypeInformation(description,extension,rowNumber);	
			if(errorType!=null)
			{
				if(errorType.equals("ops"))
				{
					totalStr=prb.getString("Label.FileTypeDialogChange.IsUsedByThisApplication");
					messageArgs = new Object[1];
					messageArgs[0] = errorType;
					formatter = new MessageFormat(totalStr);
					String message = formatter.format(messageArgs);
					
					JOptionPane.showMessageDialog(parent,
						message,
						prb.getString("Label.FileTypeDialog.ExtensionError"),
						JOptionPane.WARNING_MESSAGE);								
					FileExt.selectAll();
					FileExt.requestFocus();				
					OKflag=false;
					return false;
				}
				else
				if(errorType.equals("pbm")||errorType.equals("PBM"))
				{
					totalStr=prb.getString("Label.FileTypeDialog.FileExtensionPBM");
					messageArgs = new Object[1];
					messageArgs[0] = errorType;
					formatter = new MessageFormat(totalStr);
					String message = formatter.format(messageArgs);							

					JOptionPane.showMessageDialog(parent,
						message,
						prb.getString("Label.FileTypeDialog.ExtensionError"),
						JOptionPane.WARNING_MESSAGE);	
					FileExt.selectAll();
					FileExt.requestFocus();				
					OKflag=false;
					return false;									
				}
				else
				{
					totalStr=prb.getString("Label.FileTypeDialog.FileExtensionPBMAE");
					messageArgs = new Object[1];
					messageArgs[0] = errorType;
					formatter = new MessageFormat(totalStr);
					String message = formatter.format(messageArgs);
							
					JOptionPane.showMessageDialog(parent,
						message,
						prb.getString("Label.FileTypeDialog.AlreadyExist"),
						JOptionPane.WARNING_MESSAGE);	
					FileExt.selectAll();
					FileExt.requestFocus();				
					OKflag=false;
					return false;										
				}
			}
			// The table row is updated only after the printer model has accepted the change, so a
			// rejected edit leaves both unchanged.
			tableAbstModel.editValueAt(description,extension,rowNumber);
			OKflag=false;				
			return true;
				
		}
		else
		{
			//setFileTypeInformation() checks whether the filetype exists
			if((errorType =printerModel.setFileTypeInformation(description,extension))!=null)
			{
				if(errorType.equals("ops"))
				{
					totalStr=prb.getString("Label.FileTypeDialogChange.IsUsedByThisApplication");
					messageArgs = new Object[1];
					messageArgs[0] = errorType;
					formatter = new MessageFormat(totalStr);
					String message =formatter.format(messageArgs);
					
					JOptionPane.showMessageDialog(parent,
						message,
						prb.getString("Label.FileTypeDialog.ExtensionError"),
						JOptionPane.WARNING_MESSAGE);	
					FileExt.selectAll();
					FileExt.requestFocus();				
					OKflag=false;
					return false;
				}
				else
				if(errorType.equals("pbm")||errorType.equals("PBM"))
				{
					totalStr=prb.getString("Label.FileTypeDialogChange.IsUsedByThisApplicationPBM");	
					messageArgs = new Object[1];
					messageArgs[0] = errorType;
					formatter = new MessageFormat(totalStr);						
					String message = formatter.format(messageArgs);					

					JOptionPane.showMessageDialog(parent,
						message,
						prb.getString("Label.FileTypeDialog.ExtensionError"),
						JOptionPane.WARNING_MESSAGE);	
					FileExt.selectAll();
					FileExt.requestFocus();				
					OKflag=false;
					return false;										
				}
				else
				{
					totalStr=prb.getString("Label.FileTypeDialog.FileExtensionPBMAE1");
					messageArgs = new Object[1];
					messageArgs[0] = errorType;
					formatter = new MessageFormat(totalStr);	
					String message = formatter.format(messageArgs);

					JOptionPane.showMessageDialog(parent,
						message,
						prb.getString("Label.FileTypeDialog.AlreadyExist"),
						JOptionPane.WARNING_MESSAGE);	
					FileExt.selectAll();
					FileExt.requestFocus();				
					OKflag=false;
					return false;										
				}				
			}
			// The printer model already counts the new entry, so getFileTypesCount()-1 is its last
			// index. For example, with 5 existing types the count is now 6 and the row is inserted
			// at 5, appending after the table's 5 rows.
			tableAbstModel.setNewRow(description,extension, printerModel.getFileTypesCount()-1);			
			OKflag=false;	
			return true;
		}				
	}	
	
	/**
	 * Rows are Vectors of description, extension and a Boolean active flag, indexed in parallel
	 * with the printer model's file types.
	 */
	static class TableAbstModel extends AbstractTableModel
	{
		String[] columnNames;
		Vector dataBig;
		private final FileTypeDialog owner;
		
		public TableAbstModel(FileTypeDialog owner)
		{
			this.owner = owner;			
			columnNames=new String[3];
			columnNames[0]=owner.prb.getString("Label.FileTypeDialog.FileDescription");
			columnNames[1]=owner.prb.getString("Label.FileTypeDialog.FileExtension");	
			columnNames[2]=owner.prb.getString("Label.FileTypeDialog.Active");
			dataBig= new Vector();
			int count = owner.printerModel.getFileTypesCount();
			
			for(int i=0; i<count; i++)
			{
				Vector rowData= new Vector();
				rowData.add(0,owner.printerModel.getFileDescription(i));
				rowData.add(1,owner.printerModel.getFileExtention(i));
				rowData.add(2,new Boolean(owner.printerModel.isActive(i)));
				dataBig.addElement(rowData);
			}
		}	
		
		public int getColumnCount() 
		{
			return columnNames.length;
		}
		
		public int getRowCount()
		{
			return dataBig.size();		
		}
		
		public String getColumnName( int columnt)
		{
			return columnNames[columnt];
		}
		
		public Object getValueAt( int row, int column)
		{
			return ((Vector) dataBig.elementAt(row)).elementAt(column);
		}
		
		public Class getColumnClass(int c) 
		{
			// Uses the class of the row-0 value, so column 2 reports Boolean and JTable renders it
			// as a checkbox.
			return getValueAt(0, c).getClass();
		}	 	
			
		public boolean isCellEditable(int row, int col)  
		{ 
			// Only the Active column can be edited, and no column can while file types are
			// ignored.
			if (FileTypeModel.getIgnoreFileType()) return false;
			
			if(col>=2)
				return true;
			return false; 
		} 

		public void setNewRow(String description,String extension, int count)
		{
			Vector rowData= new Vector();
			rowData.add(0,description);
			rowData.add(1,extension);
			rowData.add(2,new Boolean(true));
			// Inserts at the given index and fires an insert event so the JTable repaints only
			// that row.
			dataBig.add(count,rowData);
			this.fireTableRowsInserted(count,count);	
		}
	 
		public void setValueAt(Object value, int row, int col) 
		{	 
			Vector rowData = (Vector)dataBig.elementAt(row);
			rowData.setElementAt(value, col);
			dataBig.setElementAt(rowData, row);
			
			// The new value's text is compared with "true", and the printer model entry at the
			// same row index is updated to match.
			if(value.toString().equals("true"))
				owner.printerModel.setActive(true,row);
			else
				owner.printerModel.setActive(false,row);
			this.fireTableCellUpdated(row, col);
 		}	
		
		public void editValueAt(String descr, String extension,int count)
		{
			// Changes only description and extension; the active flag keeps its current value.
			Vector rowData = (Vector) dataBig.elementAt(count);
			rowData.setElementAt(descr, 0);
			rowData.setElementAt(extension,1);	
			this.fireTableCellUpdated(count, 0);
			this.fireTableCellUpdated(count, 1);				
		}
		
		public String getFileTypeDescriptionAt(int row)
		{
			Vector rowData= (Vector) dataBig.elementAt(row);
			String sD= (String) rowData.elementAt(0);
			String sE= (String) rowData.elementAt(1);
			// Rows are identified by the key "description--extension", which Delete uses to find
			// rows in both models.
			return sD+"--"+sE;
		}
		
		public void deleteRow(int row)
		{
			dataBig.remove(row);
			this.fireTableRowsDeleted(row,row);		
		}
		
		public void deleteRowByName(String s)
		{
			// getRowCount() is re-read on each pass, so the loop bound shrinks as rows are
			// removed.
			for(int i=0; i<this.getRowCount(); i++)
			{
				if(s.equals(this.getFileTypeDescriptionAt(i)))
				{
					dataBig.remove(i);
					this.fireTableRowsDeleted(i,i);					
				}
			}		
		}
	}
	/**
	 * Keys under which the window position manager tracks the main dialog and the new/edit form.
	 */
	String FILETYPE_ID = "Dnp.FileTypeDialog";
	String NEWTYPE_ID = "Dnp.FileTypeDialog.NewTypeDialog";
	private ImageQuickDnD parent = null;
	private Dimension screen = null;
	private PrinterModel printerModel = null;
	
	private TableAbstModel tableAbstModel=null; 
	private ResourceBundle prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");
	JButton OK,CANCEL;
	JTextField Description = null;
	JTextField FileExt = null;
	JDialog NewTypeDialog= null;
	JTable table = null;
	/**
	 * Set by showNewTypeDialogBox: -1 means okAction adds a type, otherwise it edits that row.
	 */
	private int rowNumber=0;
	/**
	 * Static, so this flag is shared by every FileTypeDialog instance.
	 */
	static boolean OKflag=false;
	String newLabel;
	String editLabel;
	String deleteLabel;
	String doneLabel;
	final JCheckBox ignoreBox;
	JButton Edit = null;
	JButton Delete = null;
	JButton New = null;
	/**
	 * Scratch values for building formatted messages, reused by actionPerformed and okAction.
	 */
	Object[] messageArgs=null;
	String totalStr=null;
	MessageFormat formatter=null;
}
