package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.Utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A Listener used to observe model changes from printer queue objects and
 * change them accordingly.
 */
public class TreeView implements PrinterChangeListener, DropTargetListener,
		MouseListener
{

	/**
	 * Constructor
	 */
	public TreeView(PrinterModel model)
	{
		// The root of the tree is the print queues label
		root = new DefaultMutableTreeNode(prb
				.getString("Label.TreeView.PrintQueues"));
		printerModel = model;

		// Initial the Tree
		DefaultTreeModel treeModel = new DefaultTreeModel(root, true);
		// The model was built with asksAllowsChildren set to true. Printer nodes therefore show as
		// folders even when empty, and request nodes must call setAllowsChildren(false) to show as
		// leaves.
		mTree = new DraggableTree(treeModel, this);

		// Draw angled connecting lines
		mTree.putClientProperty("JTree.lineStyle", "Angled");

		// Drops onto the tree are routed to dragEnter, dragOver and drop in this class.
		dropTarget = new DropTarget(mTree, this);
		mTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		mTree.setToolTipText(prb.getString("Label.TreeView.PrintQueues"));
		mTree.addMouseListener(this);
	
		// The view starts with the root selected.
		mTree.setSelectionPath(new TreePath(root.getPath())); 
				
	}

	/**
	 * Returns the mapping between names and tree nodes.
	 */
	public Hashtable gethashtable()
	{
		// Returns the live table, not a copy, so callers share and can change the same mapping.
		return hashtable;
	}

	/**
	 * This method adds the printer node to the tree.
	 */
	private void AddTreePrinter(String name)
	{
		// Printers are inserted at PrinterIndex, so they appear under the root in the order added.
		// The name is also the table key, so a duplicate name replaces the earlier entry.
		DefaultTreeModel model = (DefaultTreeModel) mTree.getModel();

		// Create a Printer node that has no children nodes.
		DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(name);

		// Add the new node
		model.insertNodeInto(childNode, root,
				PrinterIndex);
		// Counts printer nodes; RemovePrinter decrements it.
		PrinterIndex++;

		TreePath treePath = new TreePath(model.getPathToRoot(childNode));
		mTree.expandPath(treePath);
		mTree.setSelectionPath(treePath);

		hashtable.put(name, childNode);

	}

	/**
	 * This method removes the printer node from the tree.
	 */
	private void RemovePrinter(PrinterQueue printerQueue)
	{
		String printerNickName = printerQueue.getNickName();

		try
		{
			DefaultTreeModel model = (DefaultTreeModel) mTree.getModel();

			// An unknown nickname gives null here, and removeNodeFromParent then throws a
			// NullPointerException. It is caught below before the table or PrinterIndex change.
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) hashtable
					.get(printerNickName);
			model.removeNodeFromParent(childNode);
			hashtable.remove(printerNickName);
			// Keeps PrinterIndex equal to the number of printer nodes, so the next insert index
			// stays in range.
			PrinterIndex--;

			// We must reset the default printer icon
			if (printerQueue.isDefault())
				((CustomCellRenderer) mTree.getCellRenderer())
					.setDefaultPrinterIcon(null);

			mTree.setSelectionPath(new TreePath(root.getPath()));

		} catch (NullPointerException e)
		{
		}
	}

	/**
	 * This method removes All the print request Node from the printer node
	 */
	private void RemoveAllPrintRequests(PrinterQueue pq)
	{

		String printerNickName = pq.getNickName();

		DefaultTreeModel model = (DefaultTreeModel) mTree.getModel();

		// get the tree node mapping to the nickname of the printer
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) hashtable
				.get(printerNickName);

		// Removes child 0 count times. Indexing by i would skip nodes, because the remaining
		// children shift down after each removal.
		int count = model.getChildCount(parentNode);
		DefaultMutableTreeNode child = null;
		for (int i = 0; i < count; i++)
		{

			child = (DefaultMutableTreeNode) model.getChild(parentNode, 0);
			model.removeNodeFromParent(child);
		}
		mTree.setSelectionPath(new TreePath(root.getPath()));

	}

	/*
	 * Removes a single print request from the folder.
	 */
	private void RemovePrintRequest(PrinterQueue pq)
	{
		String printerNickName = pq.getNickName();

		DefaultTreeModel model = (DefaultTreeModel) mTree.getModel();

		// Only the first removable request is removed. The loop breaks right after
		// removePrintRequest, so the enumeration does not go on over a vector that call may have
		// changed.
		Vector printRequests = pq.getPrintRequests();
		PrintRequest pr = null;

		for (Enumeration e = printRequests.elements(); e.hasMoreElements();)
		{
			pr = (PrintRequest) e.nextElement();

			if (pr.isRemovable())
			{
				String key = pr.getJobKey();

				DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) hashtable
						.get(key);
				model.removeNodeFromParent(childNode);

				pq.removePrintRequest(pr);

				break; // only want one so break after finding it
			}
		}

		mTree.setSelectionPath(new TreePath(root.getPath()));
	}

	/**
	 * This method removes the print request nodes that were added to the tree
	 * due to Drag and Drop and were set as 'removable' in the printer object.
	 */
	private void removeThesePrintRequests(PrinterQueue printerQueue)
	{

		// The vector holds job keys, which are looked up in hashtable to find each node.
		Vector removableRequests = printerQueue.getRemovablePrintRequests(); // returns
																				// key(s)
																				// to
																				// each
																				// print
																				// request

		/* Get the reference to the treemodel of the printer */
		DefaultTreeModel model = (DefaultTreeModel) mTree.getModel();

		int size = removableRequests.size();

		for (int i = 0; i < size; i++)
		{

			/* Get the key of the print request */
			String thisRemovableMember = (String) removableRequests.elementAt(i);

			/* Get the reference to the node */
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) hashtable
					.get(thisRemovableMember);

			try
			{ // try to remove the node
				// removeNodeFromParent throws IllegalArgumentException for a node with no parent.
				// Ignoring it lets the remaining keys still be processed.
				model.removeNodeFromParent(childNode);
			} catch (IllegalArgumentException e)
			{
			}

		}

		/* Now we have to remove all the references to the removable items */
		printerQueue.removeAllRemovablePrintRequests();
		mTree.setSelectionPath(new TreePath(root.getPath()));
	}

	/**
	 * This method changes the printer nickname in the tree, and leaves the rest
	 * of the tree the same.
	 */
	private void RenamePrinter(PrinterQueue printerQueue)
	{

		// Locate the renamed Printer Node. This code assumes that the "Rename"
		// event will occur after the old name has been recorded.
		String oldName = printerQueue.getPreviousNickName();
		// Relies on getPreviousNickName still holding the old name. If the old name is not in the
		// table, nothing changes.
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) hashtable
				.get(oldName);

		if (parent != null)
		{
			parent.setUserObject(printerQueue.getNickName());
			hashtable.remove(oldName);
			// Re-keys the node so later lookups by the new nickname find it.
			hashtable.put(printerQueue.getNickName(), parent);

			if (printerQueue.isDefault())
			{
				((CustomCellRenderer) mTree.getCellRenderer())
						.setDefaultPrinterIcon(printerQueue.getNickName());
			}

			// this is to update UI after the Rename !
			mTree.updateUI();
			mTree.repaint();

			DefaultTreeModel treeModel = (DefaultTreeModel) mTree.getModel();
			TreePath treePath = new TreePath(treeModel.getPathToRoot(parent));
			mTree.setSelectionPath(treePath);
		}

	}

	/**
	 * This method changes the icon associated with the default printer.
	 */
	public void setAsDefaultPrinter(PrinterQueue printerQueue)
	{

		// The nickname must already be in the table. The renderer is given the node's label, which
		// is the nickname stored by AddTreePrinter.
		String newDefaultName = printerQueue.getNickName();

		// Locate the Printer Node that is the new default printer
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) hashtable
				.get(newDefaultName);

		((CustomCellRenderer) mTree.getCellRenderer())
				.setDefaultPrinterIcon(parent.toString());
		mTree.repaint();

	}

	private void Insertnode(PrinterQueue printerQueue)
	{

		DefaultMutableTreeNode parent = null;// Dropped printer node
		DefaultMutableTreeNode pt1 = null;
		// Acts only when the queue has a current request and is on hold. The last element of
		// getPrintRequests is taken as the newest request.
		if (printerQueue.getPrintRequest() != null && printerQueue.isHold())
		{
			try
			{
				parent = (DefaultMutableTreeNode) hashtable.get(printerQueue
						.getNickName());
				DefaultTreeModel model = (DefaultTreeModel) mTree.getModel();

				// Make sure we are entering the most recent print
				// request into the tree
				PrintRequest printRequest = (PrintRequest) (printerQueue
						.getPrintRequests()).lastElement();

				pt1 = new DefaultMutableTreeNode(printRequest);
				// The job key is registered before the insert, so drop and the removal methods can
				// find this node by key.
				hashtable.put((printRequest.getJobKey()), pt1);
				// Makes the request node a leaf, since the model checks allowsChildren.
				pt1.setAllowsChildren(false);
				model.insertNodeInto(pt1, parent, 0);
				TreePath treePath = new TreePath(model.getPathToRoot(pt1));
				mTree.expandPath(treePath);
				mTree.setSelectionPath(treePath);

			} catch (NullPointerException e)
			{
			}
		}

	}
	/**
	 * Adds a node for every request that has a file path, but only while the queue is on hold.
	 * Each node goes in at index 0, so requests A, B, C end up shown as C, B, A.
	 */
	private void Insertnodes(PrinterQueue printerQueue)
	{
		
		DefaultMutableTreeNode parent = null;// Dropped printer node
		DefaultMutableTreeNode pt1 = null;
		Vector prLog = printerQueue.getPrintRequests();
		
		for(Enumeration e = prLog.elements(); e.hasMoreElements();)
		{
			
			PrintRequest printRequest = (PrintRequest)e.nextElement();
			if (printerQueue.getFilePath(printRequest) == null 
				|| !printerQueue.isHold())
			{
				continue;
			}
			try
			{
				parent = (DefaultMutableTreeNode) hashtable.get(printerQueue
						.getNickName());
				DefaultTreeModel model = (DefaultTreeModel) mTree.getModel();
				
				pt1 = new DefaultMutableTreeNode(printRequest);
				hashtable.put((printRequest.getJobKey()), pt1);
				pt1.setAllowsChildren(false);
				model.insertNodeInto(pt1, parent, 0);
				TreePath treePath = new TreePath(model.getPathToRoot(pt1));
				mTree.expandPath(treePath);
			} catch (NullPointerException nullPointerException)
			{
				// A NullPointerException, e.g. for a printer missing from the table, stops the
				// loop and skips the final root selection.
				return;					
			}
		}
		mTree.setSelectionPath(new TreePath(root.getPath()));
	}// Insertnodes

	/**
	 * ChangeListener interface method
	 */
	public void stateChanged(ChangeEvent event)
	{

	}

	/**
	 * This method is the PrinterChangeListener API method.
	 */
	public void printerStateChange(ChangeEvent event, String porp,
			PrinterQueue pq)
	{

		// Event names are matched exactly and case-sensitively. Unknown names are ignored.
		if (porp.compareTo("Add") == 0)
		{
			AddTreePrinter(pq.getNickName());
		} else if (porp.compareTo("Rename") == 0)
		{
			RenamePrinter(pq);
		} else if (porp.compareTo("Remove Printer") == 0)
		{
			RemovePrinter(pq);
		} else if (porp.compareTo("DroppedPrintRequest") == 0)
		{
			Insertnode(pq);
		} else if (porp.compareTo("DroppedPrintRequests") == 0)
		{
			// Multiple Print requests have been added to queue and need to
			// create tree nodes for each.
			Insertnodes(pq);
		} else if (porp.compareTo("Clear Print Jobs") == 0)
		{
			RemoveAllPrintRequests(pq);
		} else if (porp.compareTo("Clear These Jobs") == 0)
		{
			removeThesePrintRequests(pq);
		} else if (porp.compareTo("Default Printer") == 0)
		{
			setAsDefaultPrinter(pq);
		}

		/*
		 * Removes a single print request from the folder.
		 */
		else if (porp.compareTo("Clear One Job") == 0)
		{
			RemovePrintRequest(pq);
		}

	}

	/**
	 * This sets whether or not the drag n drop is allowed.
	 */
	public void setAllowToSelect(boolean allowToSelect)
	{
		// While false, dragOver marks every node under the pointer as an invalid target.
		select = allowToSelect;
	}

	/**
	 * This is from the DropTargetListener Interface
	 */
	public void dragEnter(DropTargetDragEvent dtde)
	{

		// Every drag is accepted on entry; flavor and target checks happen in dragOver and drop.
		dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
	}

	/**
	 * This is from the DropTargetListener Interface
	 */
	public void dragExit(DropTargetEvent dte)
	{

		/*
		 * We will ensure that reverse the UI color selection
		 */
		((CustomCellRenderer) mTree.getCellRenderer()).setNormalColor();
		mTree.updateUI();
		mTree.repaint();
		// Leaving the tree resets select to true, overriding an earlier setAllowToSelect(false).
		select = true;
	}

	/**
	 * This is from the DropTargetListener Interface. Highlights the node under
	 * the drag location.
	 */
	public void dragOver(DropTargetDragEvent dtde)
	{

		java.awt.dnd.DropTargetContext context = dtde.getDropTargetContext();

		java.awt.datatransfer.DataFlavor flav[] = dtde.getCurrentDataFlavors();

		CustomCellRenderer myRenderer = (CustomCellRenderer) mTree
				.getCellRenderer();

		/* Get the reference to the visiting component */
		JTree visitingTree = (JTree) context.getComponent();

		/*
		 * Get the location of the point where the draging icon enters into the
		 * tree component
		 */
		java.awt.Point p = dtde.getLocation();

		/*
		 * A drag over the root node shows the drop zone in red.
		 */
		String nickName = null;

		try
		{

			// getPathForLocation returns null when no node is under the pointer. The resulting
			// NullPointerException is caught below, and the event is ignored.
			TreePath treePath = visitingTree.getPathForLocation(p.x, p.y);
			nickName = treePath.getLastPathComponent().toString();

			// If it is root node..highlight in red color.
			if (nickName.equals(prb.getString("Label.TreeView.PrintQueues")))
			{
				myRenderer.setInvalidNodeBackgroundColor(true);
				visitingTree.setSelectionPath(treePath);
				return;
			} else
			// Change node color
			if (flav.length != 0)
			{
				// Only the first offered flavor is checked, so the tree-node flavor must come
				// first, as TransferableTreeNode lists it.
				if (!flav[0]
						.equals(TransferableTreeNode.DEFAULT_MUTABLE_TREENODE_FLAVOR))
				{
					myRenderer.setInvalidNodeBackgroundColor(true);

				} else
				{
					myRenderer.setNormalColor();
				}
			}

			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) hashtable
					.get(nickName);

			// With select false, every node shows as invalid, not just the root.
			if (!select)
			{
				myRenderer.setInvalidNodeBackgroundColor(true);
				visitingTree.setSelectionPath(treePath);

			} else if (parent != null)
			{
				visitingTree.setSelectionPath(treePath);
			}
		} catch (NullPointerException nlp)
		{
		}

	}

	/**
	 * This is from the DropTargetListener Interface. This implements the "drop"
	 * operation.
	 */
	public synchronized void drop(DropTargetDropEvent event)
	{
		java.awt.dnd.DropTargetContext context = event.getDropTargetContext();

		/* Get the reference to the visiting component */
		JTree visitingTree = (JTree) context.getComponent();

		/*
		 * Get the CustomCellRenderer instance so that we can do some event
		 * manipulation with it.
		 */
		CustomCellRenderer myRenderer = (CustomCellRenderer) visitingTree
				.getCellRenderer();
		// The colour is reset first, so every return path below leaves the renderer in its normal
		// state.
		myRenderer.setNormalColor();
		visitingTree.updateUI();
		visitingTree.repaint();

		/*
		 * Get the location of the point where the draging icon enters into the
		 * tree component
		 */
		java.awt.Point p = event.getLocation();

		TreePath treePath = null;
		String nickName = null;

		try
		{

			// Get the path and associated treetree.
			treePath = visitingTree.getPathForLocation(p.x, p.y);
			nickName = treePath.getLastPathComponent().toString();

		} catch (NullPointerException nlp)
		{
			// A drop that is not on a node is marked failed and rejected.
			event.getDropTargetContext().dropComplete(false);
			event.rejectDrop();
			return;
		}

		try
		{

			Transferable tr = event.getTransferable();
			java.awt.datatransfer.DataFlavor[] flavors = tr
					.getTransferDataFlavors();

			// Only drags whose first flavor is the tree-node flavor, i.e. TransferableTreeNode
			// drags, are considered.
			if (!flavors[0]
					.equals(TransferableTreeNode.DEFAULT_MUTABLE_TREENODE_FLAVOR))
			{
				event.rejectDrop();
				return;
			}

			if (visitingTree != null
					&& tr
							.isDataFlavorSupported(TransferableTreeNode.DEFAULT_MUTABLE_TREENODE_FLAVOR))
			{

				event
						.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
				Object o = tr.getTransferData(tr.getTransferDataFlavors()[0]);

				// Path depth is 1 for the root, 2 for a printer and 3 for a request. A drop onto a
				// request node is accepted but reported as unsuccessful.
				if (treePath.getPathCount() == 3)
				{ // dropping into print request
					event.getDropTargetContext().dropComplete(false);
					return;

				}

				PrintRequest printerRequest = null;
				try
				{
					// Here is the PrinterRequest object.
					printerRequest = (PrintRequest) o;
				} catch (ClassCastException e)
				{
					event.getDropTargetContext().dropComplete(false);
					event.rejectDrop();
					return;
				}

				/* Get the reference to the printer queue */
				PrinterQueue queue = printerModel.getPrinterQueue(nickName);

				/*
				 * Reject the drop if it lands on the root node.
				 */
				if (nickName.equals(prb.getString("Label.TreeView.PrintQueues")))
				{ // Root
					// The root is recognised by its label text, so only printer nodes can receive
					// a drop.
					event.getDropTargetContext().dropComplete(false);
					event.rejectDrop();

					return;
				}

				/*
				 * Make sure that all the valid towards SIMM types are
				 * droppedonly on appropriate printers
				 */
				if (printerRequest != null)
				{
					/*
					 * If dropping a PDF file onto PDF then do not accept
					 * any other file type
					 */
					if (queue.getPrinterSIMMType() == PrinterQueue.PDF_ENABLED)
					{

						// Printers marked PDF_ENABLED take only PDF files, and never paths that
						// start with "http" or "www".
						if ((!Utils.pdfFileTypeCheck(printerRequest
								.getPath()))
								|| printerRequest.getPath().startsWith(
										"http")
								|| printerRequest.getPath().startsWith(
										"www"))
						{

							event.getDropTargetContext().dropComplete(
									false);
							event.rejectDrop();
							ImageQuickDnD.invalidFileTypeMessageForPDFPrinters(printerRequest.getPath());
								
							return;
						}
					}

					/*
					 * since we are adding the print request to the right
					 * printer, remove print request from the non-approp
					 * queue
					 */
					/* Get the reference to the jobkey and get the node */
					DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) hashtable
							.get(printerRequest.getJobKey());

					/* Get the model */
					DefaultTreeModel model = (DefaultTreeModel) mTree
							.getModel();

					/* Remove the node from the tree view */
					model.removeNodeFromParent(childNode);


					/* Add the print request to the right printer queue */
					if (!printerRequest.getNpaCommand().getIsUniq())
					{
						// When the NPA command is unique, it travels with the request. Otherwise
						// the target queue gets only the path and type.
						queue.addPrintRequest(o.toString(), printerRequest
								.getType());
					} else
					{
						queue.addPrintRequest(o.toString(), printerRequest
								.getType(), printerRequest.getNpaCommand());
					}
					// Insertnode adds a tree node only when the target queue is on hold.
					Insertnode(queue);
					PrinterQueue nonApplicableQueue  = null;
					
					// printerQueueNickName was set by mousePressed on the drag source. It stays
					// null, or keeps an older value, if that press was not on a node under a
					// printer.
					if (printerQueueNickName != null){
						nonApplicableQueue = printerModel
						.getPrinterQueue(printerQueueNickName);
					}
					/*
					 * Now remove this Key from the printer queue so that
					 * the Hashtable of the queue does not grow
					 */
                    if (nonApplicableQueue != null)
					    nonApplicableQueue.removePrintRequestKey(printerRequest
							.getJobKey());
				}
				event.getDropTargetContext().dropComplete(true);
			} else
			{
				System.err.println( "Rejected" );
				event.rejectDrop();
			}
		} 
		catch (IOException io)
		{
			io.printStackTrace();
			event.rejectDrop();
		} 
		catch (java.awt.datatransfer.UnsupportedFlavorException ufe)
		{
			ufe.printStackTrace();
			event.rejectDrop();
		}

	}

	/**
	 * This is from the DropTargetListener Interface
	 */
	public void dropActionChanged(DropTargetDragEvent event)
	{
	}

	//**********************************************************************
	// MOUSE LISTENER METHODS
	//**********************************************************************
	//MouseListener 
	public void mouseClicked(MouseEvent evt)
	{

		// Only right-button clicks open the popup menu.
		if ((evt.getModifiers() & InputEvent.BUTTON3_MASK) != InputEvent.BUTTON3_MASK)
			return;

		JTree tree = (JTree) evt.getComponent();
		TreePath previouslySelectedTreePath = tree.getSelectionPath();
		PrinterQueue pq = null;

		try
		{
			// Get the path and associated treetree.
			sourcepath = tree.getPathForLocation(evt.getX(), evt.getY());

			// The node under the pointer is selected first, so the popup acts on it.
			tree.setSelectionPath(sourcepath);
			String nodeName = sourcepath.getLastPathComponent().toString();

			Component comp = evt.getComponent();
			// The clicked label is stored as the tree's component name. SaveAction looks up its
			// queue through parent.getName().
			comp.setName(nodeName);
			
			TreePath parentTreePath = sourcepath.getParentPath();
			// For a printer node, the parent is the root, so the root label is passed here. For a
			// request node, it is the printer nickname.
			pq = printerModel.getPrinterQueue(parentTreePath
					.getLastPathComponent().toString());
			
			/*
			 * Implement the custom popup menu across the trees and their nodes.
			*/
			DefaultMutableTreeNode mutableNode = null;
			DefaultMutableTreeNode mutableParentNode = null;

			/*
			 * Determine if we are at the folder level and at the print request
			 * level.
			*/
			mutableNode = (DefaultMutableTreeNode) tree
					.getLastSelectedPathComponent();

			mutableParentNode = (DefaultMutableTreeNode) mutableNode
					.getParent();

			// The position among siblings, passed to the popup as selectedRow.
			int selectedRow = mutableParentNode.getIndex(mutableNode);

			String clickedLocation = mutableNode.toString();

			/*
			 * We now have the Print Request Key hashed out so that we can find
			 * the print request and act on it.
			 */
			String jobKey = null;

			// A depth of 3 means a request node, whose label is used as the request key in the
			// queue.
			if (sourcepath.getPathCount() == 3)
			{
				PrintRequest pr = pq.getPrintRequest(new String(nodeName));

				if (pr == null)
				{
					System.out.println("Key not found");

					return;
				} else
				{
					jobKey = pr.getJobKey();
				}
			}
			/* end of code for custom popup ! */

			DefaultMutableTreeNode parentNode = null;
			if (sourcepath.getPathCount() == 2)
			{
				parentNode = (DefaultMutableTreeNode) hashtable.get(nodeName);
			} else if (sourcepath.getPathCount() == 3)
			{
				parentNode = (DefaultMutableTreeNode) hashtable.get(jobKey);
			}

			if (parentNode != null)
			{
				PrinterPopUpMenu popup = new PrinterPopUpMenu(comp,
						printerModel, sourcepath, clickedLocation, selectedRow);

				if (popup == null)
				{
					System.out.println("POPUP is NULL");
					return;
				}

				/*
				 * This logic checks whether or not the popup menu should appear
				 * at the cursors current location. Or, should it appear above
				 * the cursor. If positioning at the current cursor position
				 * would result in a out of bounds environment, place the popup
				 * menu above.
				*/
				Point containerOnScreen = comp.getLocationOnScreen();

				// Popup menu dimensions
				Dimension d = popup.getPreferredSize();
				Dimension screenSize = Toolkit.getDefaultToolkit()
						.getScreenSize();

				int xW = 0;
				int yH = 0;

				// Flips the menu left or up when it would run off the screen. E.g. with the tree
				// at x 1000, a click at x 200, a menu 150 wide and a screen 1280 wide, 1350 >
				// 1280, so the menu is drawn at x 50.
				if ((containerOnScreen.x + evt.getX() + d.width) > screenSize.width)
				{
					xW = evt.getX() - d.width;
				} else
				{
					xW = evt.getX();
				}

				if ((containerOnScreen.y + evt.getY() + d.height) > screenSize.height)
				{
					yH = evt.getY() - d.height;
				} else
				{
					yH = evt.getY();
				}

				popup.show(evt.getComponent(), xW, yH);

			} else
			{
				System.out.println("ParentNode is NULL");
				return;
			}
		} catch (NullPointerException ngp)
		{
			// A click off any node restores the selection held before the click.
			tree.setSelectionPath(previouslySelectedTreePath);
		}
	}

	public void mousePressed(MouseEvent evt)
	{
		// A left press records which queue the pressed node belongs to, so drop can remove its job
		// key from that source queue.
		int modifiers = evt.getModifiers();

		// If it is not a left click ignore
		if ((modifiers & InputEvent.BUTTON1_MASK) != InputEvent.BUTTON1_MASK)
			return;

		JTree tree = (JTree) evt.getComponent();
		TreePath sourcepath = null;

		PrinterQueue nonApplicablePq = null;

		try
		{
			// Get the path and associated treetree.
			sourcepath = tree.getPathForLocation(evt.getX(), evt.getY());

			TreePath parentTreePath = sourcepath.getParentPath();
			nonApplicablePq = printerModel.getPrinterQueue(parentTreePath
					.getLastPathComponent().toString());
			printerQueueNickName = nonApplicablePq.getNickName();

		} catch (NullPointerException ngp)
		{
			// A press off a node, or on one with no queue above it, leaves the recorded nickname
			// unchanged.
			return;
		}
	}

	public void mouseReleased(MouseEvent evt)
	{

	}

	public void mouseEntered(MouseEvent evt)
	{

	}

	public void mouseExited(MouseEvent evt)
	{

	}
	//**********************************************************************
	// END OF MOUSE LISTENER METHODS
	//**********************************************************************

	// "PrinterIndex" is the index in the tree model where the
	// next printer should be added. It is never used to
	// determine which printer is selected within the tree view.
	private int PrinterIndex = 0;

	// This hashtable maps printer nicknames and job keys to their tree nodes.
	private Hashtable hashtable = new Hashtable();
	private PrinterModel printerModel = null;

	private DefaultMutableTreeNode root;
	private DefaultMutableTreeNode pt1;
	private DefaultMutableTreeNode pt2;
	/**
	 * Last right-clicked path, set by mouseClicked.
	 */
	TreePath sourcepath = null;

	// This String is used to determine which Printer Queue the draged print request came from.
	// We use this method so we can get the leaf object to remove the print request. 
	private String printerQueueNickName = null;
	
	
	private boolean select = true;

	// Reference to the tree that the user sees
	DraggableTree mTree;
	DropTarget dropTarget;

    /**
     * Static, so it is ready before the constructor reads the root label.
     */
    private static ResourceBundle prb = NlsMgr.getBundle( "com.dranotia.imagequick.webprint.dnp.LabelDnp" );
}
