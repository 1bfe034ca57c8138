package com.dranotia.imagequick.webprint.dnp;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * This class is responsible for creating Draggable Tree.<br>
 * It extends JTree so that dragging will be possible.<br>
 */
public class DraggableTree extends JTree implements DragGestureListener
{
	/**
 	 * Creates a draggable tree with the default model.
 	 */
	public DraggableTree()
	{
		dragSource.createDefaultDragGestureRecognizer(this,
			DnDConstants.ACTION_COPY_OR_MOVE, // specifies valid actions
			this);
	}

	/**
 	 * This method creates draggable Tree.
 	 * It creates dragsource and adds gesturelistener to dragsource.<br>
 	 */
	public DraggableTree(TreeModel treemodel, TreeView treeview)
	{
		super(treemodel); 
		this.treev= treeview;
		dragSource.createDefaultDragGestureRecognizer(this,
			DnDConstants.ACTION_COPY_OR_MOVE, // specifies valid actions
			this);
	}

	/**
	 * Field initializers run after super() and before the rest of each constructor body, so
	 * dragSource is already set when the constructors register the gesture recognizer.
	 */
	DragSource dragSource = DragSource.getDefaultDragSource();

	/*
 	 * This method is used to drag the select nodes from TreeView.
 	 * Create transferable object and pass to Drag source.
 	 */
	public void dragGestureRecognized(DragGestureEvent dge)
	{
		DefaultMutableTreeNode dragDefaultTreeNode=null;

		// Only the lead selection path is dragged. With nothing selected the tree beeps and no
		// drag starts.
		TreePath path= this.getSelectionPath ();
		if(path== null)
		{
			getToolkit().beep();
			return;
		}
		else 
		{	
			dragDefaultTreeNode= (DefaultMutableTreeNode) path.getLastPathComponent();
			TransferableTreeNode dragUserObject =
				new TransferableTreeNode(dragDefaultTreeNode);
		
			dragSource.startDrag(dge,DragSource.DefaultCopyDrop, dragUserObject, dragSourceListener);  
		}
	}
	
	/**
	 * A single instance of this listener serves every tree, so invalidDrag is shared across all of
	 * them.
	 */
	static class MyDragSourceListener implements DragSourceListener
	{
 		boolean invalidDrag =false;
		
		public void dragEnter(DragSourceDragEvent e)
		{
			DragSourceContext context = e.getDragSourceContext();
 			Object val;
			try	
			{
				Transferable trans= context.getTransferable();
  				val = trans.getTransferData(trans.getTransferDataFlavors()[0]);
 				// The first flavor's data is used as a key into the view's table. A
 				// ClassCastException re-enables selection, and any other failure is ignored.
 				DefaultMutableTreeNode objectNode=(DefaultMutableTreeNode)((treev.gethashtable()).get( (String)val ));
	  			if(objectNode.toString().equals(val.toString()))
				{
					treev.setAllowToSelect(false);
 					invalidDrag= true;
  				}
  			}
			catch(ClassCastException cce)
			{
  				treev.setAllowToSelect(true);
			}	
 			catch(Exception e1)
			{
  			}
 		}
		
		public void dragOver(DragSourceDragEvent e)
		{
			// The flag is cleared on the first dragOver, so the renderer is switched to the
			// invalid colour once per dragEnter.
			if(invalidDrag) 
			{
				invalidDrag = false;
  				CustomCellRenderer icr = (CustomCellRenderer)(treev.mTree.getCellRenderer());
 				icr.setInvalidNodeBackgroundColor(true);
			}
		}
		public void dropActionChanged(DragSourceDragEvent e)
		{
		}

		public void dragExit(DragSourceEvent e) 
		{
 			CustomCellRenderer icr = (CustomCellRenderer)(treev.mTree.getCellRenderer());
 			icr.setNormalColor();
		}

		public void dragDropEnd(DragSourceDropEvent dsde)
		{
 			return;
  		}
	}

	static final DragSourceListener dragSourceListener =  new MyDragSourceListener();
 	

	/**
	 * This is static, so the last TreeView passed to a constructor is the one the shared listener
	 * uses.
	 */
	static TreeView treev= null;

}
