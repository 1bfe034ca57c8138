/*
 * Drag-and-drop payload wrapping a tree node. It offers three data flavors and answers each from
 * the wrapped node's user object, falling back to the node itself when that object is null. The
 * tree flavor returns the object, the string flavor its toString, and plain text the same string
 * as a byte stream; any other flavor is rejected.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;

public class TransferableTreeNode extends DefaultMutableTreeNode 
	implements Transferable
{
	/**
	 * These indexes must match the order of the flavors array below.
	 */
	static final int TREE = 0;
	static final int STRING = 1;
	static final int PLAIN_TEXT = 2;

	/**
	 * Transfer data comes from the wrapped node, not from this node, whose own user object stays
	 * null.
	 */
	public TransferableTreeNode(DefaultMutableTreeNode data) { this.data = data; }

	public DataFlavor[] getTransferDataFlavors() { return flavors; }

	public Object getTransferData(DataFlavor df)
		throws UnsupportedFlavorException, IOException
	{
        Object returnObject;

        if (df.equals(flavors[TREE]))
        {
            Object userObject = data.getUserObject();
            if (userObject == null)
                returnObject = data;
            else
                returnObject = userObject;
        }
        else if (df.equals(flavors[STRING]))
        {
            Object userObject = data.getUserObject();
            if (userObject == null)
                returnObject = data.toString();
            else
                returnObject = userObject.toString();
        }
        else if (df.equals(flavors[PLAIN_TEXT]))
        {
            String text;

            Object userObject = data.getUserObject();
            if (userObject == null)
                text = data.toString();
            else
                text = userObject.toString();

            // The plain text flavor is delivered as an InputStream, in its charset "unicode"
            returnObject = new ByteArrayInputStream(text.getBytes("unicode"));
        }
        else
        {
            throw new UnsupportedFlavorException(df);
        }

        return returnObject;
	}

	public boolean isDataFlavorSupported(DataFlavor df)
	{
        System.out.println("In isDataFlavorSupported");
        boolean returnValue = false;
        for (int i = 0, n = flavors.length; i < n; i++)
        {
            // DataFlavor.equals compares MIME type and representation class, so an equal flavor
            // built elsewhere also matches.
            if (df.equals(flavors[i]))
            {
                returnValue = true;
                break;
            }
        }
        
        return returnValue;
	}
	
    private static ResourceBundle prb = NlsMgr.getBundle(
			"com.dranotia.imagequick.webprint.dnp.LabelDnp");

    /**
     * Declared after prb because static fields initialize in text order, and flavors below must
     * follow this field for the same reason. The bundle supplies only the flavor's human-readable
     * name.
     */
    public static final DataFlavor DEFAULT_MUTABLE_TREENODE_FLAVOR =
                 new DataFlavor(javax.swing.tree.DefaultMutableTreeNode.class, 
				prb.getString("Label.TransferableTreeNode.DefaultMutableTreeNodeFlavor"));



	static DataFlavor flavors[] =
    {
        DEFAULT_MUTABLE_TREENODE_FLAVOR, // flavor for javax.swing.tree.DefaultMutableTreeNode
        DataFlavor.stringFlavor,
        DataFlavor.plainTextFlavor
    };

	private DefaultMutableTreeNode data;
}
