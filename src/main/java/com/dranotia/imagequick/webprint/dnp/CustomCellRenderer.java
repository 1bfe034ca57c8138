/*
 * Tree cell renderer that lets one DefaultTreeCellRenderer draw each node, then swaps its icon by
 * node kind and turns the selection red while a drop target is marked invalid. Icons load on first
 * use and stay cached in fields. setInvalidNodeBackgroundColor, setNormalColor and
 * setDefaultPrinterIcon set state that later render calls read.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.dnp.util.ImageLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.io.IOException;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public  class CustomCellRenderer implements TreeCellRenderer
{
 
 public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,boolean expanded,boolean leaf, 
	       	int row, boolean hasFocus)
 {

   treeCellRenderer.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus );
    // Captures the look-and-feel selection colour on the first call, before any red override, so
    // setNormalColor can restore it.
    if ( colorFlag ) {
	colorFlag = false; 
	backgroundColor  = treeCellRenderer.getBackgroundSelectionColor();
    }
   if( value instanceof DefaultMutableTreeNode)
                value = ((DefaultMutableTreeNode)value).getUserObject();

   String valueString=getValueString(value);

   // A later leaf check still replaces this invalid-drop icon.
   if( sel && invalidNodeDrop )  {
     if ( invalidCheckMark== null )
	invalidCheckMark = getImage("/graphics/Invalid_Drop_Target.gif");
      treeCellRenderer.setIcon( new  ImageIcon (invalidCheckMark) );
     treeCellRenderer.setBackgroundSelectionColor( Color.red );
   } 
   if( sel && !invalidNodeDrop )  {
        treeCellRenderer.setBackgroundSelectionColor( backgroundColor  );
   }

   if(leaf) {
    if(fileimage==null)
      fileimage = getImage("/graphics/file.gif");
    treeCellRenderer.setIcon(new ImageIcon(fileimage));
   }

   if((valueString.endsWith(".pdf")||valueString.endsWith(".PDF"))&& leaf) {
    if(Pdfimage==null)
      Pdfimage = getImage("/graphics/file_pdf.gif");
    treeCellRenderer.setIcon(new ImageIcon(Pdfimage));
    }

   if((valueString.endsWith(".TIF")||valueString.endsWith(".tif") ||valueString.endsWith(".TIFF")||valueString.endsWith(".tiff") )&& leaf) {
    if(TIFimage==null)
      TIFimage = getImage("/graphics/file_TIFF.gif");
    treeCellRenderer.setIcon(new ImageIcon(TIFimage));
    }

   // Suffix tests here are case-sensitive and have no dot, so "photo.GIF" keeps the plain file
   // icon.
   if((valueString.endsWith("gif"))&& leaf) {
    if(GIFimage==null)
      GIFimage = getImage("/graphics/file_GIF.gif");
    treeCellRenderer.setIcon(new ImageIcon(GIFimage));
    }
   if((valueString.endsWith("doc"))&& leaf) {
    if(MSimage==null)
      MSimage = getImage("/graphics/file_MSWord.gif");
    treeCellRenderer.setIcon(new ImageIcon(MSimage));
    }
    if((valueString.startsWith("http")||valueString.startsWith("www."))&& leaf) {
    if(URLimage==null)
      URLimage = getImage("/graphics/file_url.gif");
    treeCellRenderer.setIcon(new ImageIcon(URLimage));
    }

    // While DefaultNode is null this test is false, so no node gets the check icon.
    if(value.equals(DefaultNode)) {
     if(Checkimage==null) Checkimage = getImage("/graphics/TreeCheck.gif");
      treeCellRenderer.setIcon(new ImageIcon(Checkimage));
    }
  return treeCellRenderer;
 }


 public void setInvalidNodeBackgroundColor( boolean  invalidNodeDrop )
 {
    this.invalidNodeDrop  = invalidNodeDrop;
 }

 public void setNormalColor() {      
    invalidNodeDrop  = false;
    treeCellRenderer.setBackgroundSelectionColor( backgroundColor );
 }

 public void setDefaultPrinterIcon( String  default_node ) {
   if ( default_node == null )
 	DefaultNode = null;	
   else
	DefaultNode = new String( default_node );
 }

 /**
  * Returns null when loading fails, after printing a message.
  */
 private Image getImage(String imagename){
	 Image gotimage = null;
	try { 
	    gotimage = new ImageLoader().getImage(imagename); 
	} catch (IOException e) {
	    System.out.println("Image IOException"); 
	}
  return gotimage;
 }

 /**
  * A Hashtable becomes name:***:url, reading the name under a bundle key; null becomes "null".
  */
 private String getValueString( Object value ) {
   String  valueString  = "null";

   if ( value !=  null ){
     if ( value  instanceof Hashtable ) {
       Hashtable hash  = (Hashtable)value;
       String name  = (String)hash.get (prb.getString("Label.CustomCellRenderer.name"));
       String  url = (String)hash.get( "url");

       valueString = name + ":***:" + url;
     } else {
       valueString = value.toString();
     }
   }
   return valueString;
 }
 // Instance Variables 
 DefaultTreeCellRenderer  treeCellRenderer= new DefaultTreeCellRenderer();
 private String DefaultNode = null;
 private Image fileimage = null;
 private Image Pdfimage  = null;
 private Image URLimage = null;
 private Image Checkimage = null;
 private Image TIFimage = null;
 private Image GIFimage = null;
 private Image MSimage = null;
 private Image invalidCheckMark  = null;
 private boolean invalidNodeDrop  = false;
 private Color backgroundColor  = null;
 boolean colorFlag = true;
 private static ResourceBundle prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");

}
