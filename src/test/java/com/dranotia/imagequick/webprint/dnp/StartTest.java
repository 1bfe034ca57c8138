/*
 * Starts the DragNPrint GUI in a fresh home, checks that the expected menu items exist, adds one
 * printer to the model and exits through File > Exit. Gui.trapExit lets the test read the exit
 * status instead of the JVM stopping, and releaseExit undoes this after each test. After exit, the
 * state file must exist under the home, and a new PrinterModel must find it and return the added
 * printer by nickname.
 */
package com.dranotia.imagequick.webprint.dnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dranotia.imagequick.webprint.Gui;

import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

import org.junit.After;
import org.junit.Test;

public class StartTest
{
    @After
    public void releaseExit()
    {
        Gui.releaseExit();
    }

    @Test
    public void guiStartsAndExitSavesStateReadBack() throws Exception
    {
        File home = Gui.newHome();
        Gui.trapExit();
        ImageQuickDnD.main(new String[0]);

        final JFrame frame = (JFrame) Gui.window("ImageQuick DragNPrint");
        JMenuBar bar = frame.getJMenuBar();
        for (String[] item : new String[][] {{"File", "Exit"}, {"Actions", "Add Printer"}, {"Actions", "Remove Printer"},
                {"Actions", "File Types"}, {"Actions", "Icon View"}, {"Actions", "Scheduler"}, {"Help", "Help Contents"}, {"Help", "About"}})
            assertNotNull(item[1], Gui.menuItem(bar, item[0], item[1]));

        // The printer is added straight to the model, not through the Add Printer dialog, so exit
        // has something to save.
        ImageQuickDnD.model.addPrinter("127.0.0.2", 1, "kept", "Non WebSIMM enabled printer", true, 0, true);
        Gui.click(Gui.menuItem(bar, "File", "Exit"));
        Gui.click(Gui.window("Exit"), "OK");
        Gui.await("exit", new Callable<Boolean>()
        {
            public Boolean call()
            {
                return Gui.exitStatus != null;
            }
        });
        // A clean exit through the Exit dialog reports status 0.
        assertEquals(0, Gui.exitStatus.intValue());

        assertTrue(new File(home, ".imagequick/DragNPrint.state").isFile());
        // A second model built after exit proves the saved state reads back: it reports the state
        // file found and holds "kept" with its address.
        PrinterModel next = new PrinterModel();
        assertTrue(next.getFoundStateFile());
        assertEquals("127.0.0.2", next.getPrinterQueueFromNickName("kept").getIP());
    }
}
