package com.dranotia.imagequick.webprint.dnp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dranotia.imagequick.webprint.Gui;

import java.awt.Window;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;

import org.junit.Test;

public class HelpTest
{
    @Test
    public void helpContentsShowsHelpPageAndAboutShowsProgramName() throws Exception
    {
        Gui.newHome();
        ImageQuickDnD.main(new String[0]);
        JMenuBar bar = ((JFrame) Gui.window("ImageQuick DragNPrint")).getJMenuBar();

        Gui.click(Gui.menuItem(bar, "Help", "Help Contents"));
        Window help = Gui.window("ImageQuick DragNPrint Help");
        final JEditorPane page = Gui.find(help, JEditorPane.class, null);
        // Polls instead of asserting at once, since the page may still be loading when the window
        // appears; getPage is null until a page is set.
        Gui.await("the help page", () -> page.getPage() != null && page.getPage().toString().endsWith("help/overview.htm"));

        Gui.click(Gui.menuItem(bar, "Help", "About"));
        Window about = Gui.window("About DragNPrint");
        assertNotNull(Gui.find(about, JLabel.class, "ImageQuick DragNPrint"));
        assertTrue(Gui.find(about, JLabel.class, "Copyright").getText().contains("Dranotia"));
    }
}
