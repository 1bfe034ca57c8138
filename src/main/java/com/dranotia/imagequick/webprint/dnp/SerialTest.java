/*
 * Serializable holder that captures the model's printer table when built, so serializing it writes
 * that Hashtable; the static bundle is never part of the serialized state.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.ResourceBundle;

class SerialTest implements Serializable
{
	SerialTest(PrinterModel model)
	{
		 this.PrinterTable = model.getPrinterTable();
		 System.out.println("SerialTest instantiated");
	}

	Hashtable PrinterTable = null;
    private static ResourceBundle prb = NlsMgr.getBundle(
			"com.dranotia.imagequick.webprint.dnp.LabelDnp");
}
