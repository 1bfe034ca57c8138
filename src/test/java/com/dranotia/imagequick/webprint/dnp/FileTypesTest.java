package com.dranotia.imagequick.webprint.dnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dranotia.imagequick.webprint.Gui;
import com.dranotia.imagequick.webprint.Printers;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class FileTypesTest
{
    @After
    public void releaseExit()
    {
        Gui.releaseExit();
    }

    @Test
    public void newEditDeleteActiveAndIgnoreDecideWhatPrintsAndAreKept() throws Exception
    {
        // Must come before ImageQuickDnD.main, so that user.home points at a fresh folder when the
        // program starts.
        Gui.newHome();
        File dir = Files.createTempDirectory("files").toFile();
        File xyz = new File(dir, "d.xyz"), txt = new File(dir, "a.txt");
        Files.write(xyz.toPath(), "x".getBytes());
        Files.write(txt.toPath(), "t".getBytes());
        Printers.Printer ws = Printers.start("127.0.0.7", "websimm");
        Gui.trapExit();
        ImageQuickDnD.main(new String[0]);
        JFrame frame = (JFrame) Gui.window("ImageQuick DragNPrint");
        ImageQuickDnD.model.addPrinter("127.0.0.7", 1, "ws", "WebSIMM printer", false, 0, true);
        final CheckFileTypes drop = new CheckFileTypes(ImageQuickDnD.model.getPrinterQueueFromNickName("ws"));

        Gui.click(Gui.menuItem(frame.getJMenuBar(), "Actions", "File Types"));
        Window types = Gui.window("File Types");
        final JTable table = Gui.find(types, JTable.class, null);
        // Each entry is an extension and the title of the error dialog it should raise; "", "ops"
        // and "pbm" are refused and cancelled, and only "xyz" is added as the last row.
        for (String[] entry : new String[][] {{"", "Empty Field"}, {"ops", "Extension Error"}, {"pbm", "Extension Error"}, {"xyz", null}})
        {
            Gui.click(types, "New");
            final Window dialog = Gui.window("New File Type");
            Gui.type(dialog, 0, "XYZ");
            Gui.type(dialog, 1, entry[0]);
            Gui.click(dialog, "OK");
            if (entry[1] != null)
            {
                // OK closes the error, then Cancel closes the New dialog, which stays open behind
                // it.
                Gui.click(Gui.window(entry[1]), "OK");
                Gui.click(dialog, "Cancel");
                Gui.await("cancel", () -> !dialog.isShowing());
            }
        }
        Gui.await("the new type", () -> table.getValueAt(table.getRowCount() - 1, 1).equals("xyz"));
        // Each pair is an existing extension and the text typed over it; the table must then show
        // exactly the typed text.
        for (final String[] change : new String[][] {{"pcl", "pxl,pcl"}, {"htm,html", "shtml,htm,html"}})
        {
            final int row = row(table, change[0]);
            // Selection happens on the event thread, as Swing components are not thread-safe.
            SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(row, row));
            Gui.click(types, "Edit");
            final Window dialog = Gui.window("Edit File Type");
            Gui.type(dialog, 1, change[1]);
            Gui.click(dialog, "OK");
            Gui.await("an extension put before the old ones", () -> !dialog.isShowing());
            assertEquals(change[1], table.getValueAt(row, 1));
        }
        final int last = table.getRowCount() - 1;
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(last, last));
        Gui.click(types, "Edit");
        Window edit = Gui.window("Edit File Type");
        Gui.type(edit, 1, "xyz,abc");
        Gui.click(edit, "OK");
        Gui.await("the edit", () -> table.getValueAt(last, 1).equals("xyz,abc"));
        // The model must support the added extension at once, before anything is saved at exit.
        assertTrue(ImageQuickDnD.model.isSupported("d.abc"));

        int before = ws.jobs().size();
        // Column 2 is unchecked for txt, so dropping xyz and txt raises one Unsupported File Type
        // dialog and prints only xyz, whose job ends with its "x".
        SwingUtilities.invokeAndWait(() -> table.setValueAt(Boolean.FALSE, row(table, "txt"), 2));
        // invokeLater, not invokeAndWait: the drop shows a modal dialog, and waiting here would
        // block the test thread that must answer it.
        SwingUtilities.invokeLater(() -> call(drop, xyz, txt));
        Gui.click(Gui.window("Unsupported File Type"), "OK");
        assertTrue(ws.awaitJobs(before + 1).get(before).endsWith("\n\nx"));

        Gui.click(Gui.find(types, JCheckBox.class, "Send all files"));
        SwingUtilities.invokeLater(() -> call(drop, txt));
        assertEquals(before + 2, ws.awaitJobs(before + 2).size());
        File exe = new File(dir, "setup.v2.exe");
        Files.write(exe.toPath(), "e".getBytes());
        // With Send all files on, txt prints, while a .exe still warns twice before printing.
        SwingUtilities.invokeLater(() -> call(drop, exe));
        for (int asked = 0; asked < 2; asked++) // when dropped, and again when it prints
        {
            final Window warning = Gui.window("Warning");
            Gui.click(warning, "OK");
            Gui.await("the answer", () -> !warning.isShowing());
        }
        assertEquals(before + 3, ws.awaitJobs(before + 3).size());
        Gui.click(Gui.find(types, JCheckBox.class, "Send all files"));

        Gui.click(types, "Delete");
        Gui.click(Gui.window("Delete File Types"), "OK");
        // Delete removes the last row, the xyz type.
        Gui.await("the delete", () -> table.getRowCount() == last);
        Gui.click(types, "Done");

        Gui.click(Gui.menuItem(frame.getJMenuBar(), "File", "Exit"));
        Gui.click(Gui.window("Exit"), "OK");
        Gui.await("exit", () -> Gui.exitStatus != null);
        ws.stop();
        // A new model reads what was saved at exit: xyz is deleted, txt is still unchecked and pdf
        // is unchanged.
        FileTypeModel kept = new FileTypeModel(null);
        assertFalse(kept.isSupported("d.xyz"));
        assertFalse(kept.isSupported("a.txt"));
        assertTrue(kept.isSupported("a.pdf"));
    }

    static int row(JTable table, String extension)
    {
        // The loop has no end test, so it relies on the extension being present in the table.
        for (int row = 0; ; row++)
            if (table.getValueAt(row, 1).equals(extension))
                return row;
    }

    static void call(CheckFileTypes drop, File... files)
    {
        try
        {
            drop.handleDropFileList(files);
        }
        catch (Exception e)
        {
            // Wraps the checked exceptions of handleDropFileList so the call fits a Runnable
            // lambda.
            throw new RuntimeException(e);
        }
    }
}
