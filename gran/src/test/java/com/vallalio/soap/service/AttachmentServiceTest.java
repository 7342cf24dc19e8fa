/*
 * Integration test of the SOAP Attachment service on task "1". It stores a binary and a text file,
 * reads the binary back byte for byte, and checks the stored list through the adapter manager. It
 * then deletes one file, expects a fault when reading it again, and deletes all files, expecting
 * an empty task directory. The attachment data travels as DataHandler arguments, so no bean
 * classes are passed.
 */
package com.vallalio.soap.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import gran.SoapHost;
import gran.app.adapter.AdapterManager;
import gran.app.adapter.kernel.attachment.BaseAttachmentAdapter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;

import javax.activation.DataHandler;
import javax.mail.util.ByteArrayDataSource;

import org.apache.axis.AxisFault;
import org.junit.Test;

public class AttachmentServiceTest {

    /**
     * Copies the stream one byte at a time until read returns -1, giving every byte sent back as
     * an array.
     */
    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1)
            out.write(b);
        return out.toByteArray();
    }

    @Test
    public void aFileIsStoredReadBackListedAndDeleted() throws Exception {
        SoapHost.start();
        String sid = SoapHost.sessionId;
        // Each byte is i*7 cut to a byte, so index 37 gives 259, stored as 3. Since 7 and 256
        // share no factor, every byte value occurs, and a transfer that re-encodes or truncates
        // bytes fails the comparison.
        byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) (i * 7);
        SoapHost.call("Attachment", "createAttachment", new Object[] { sid, "1", "a.bin",
                new DataHandler(new ByteArrayDataSource(data, "application/octet-stream")) }, null);
        SoapHost.call("Attachment", "createAttachment", new Object[] { sid, "1", "b.txt",
                new DataHandler(new ByteArrayDataSource("text".getBytes(), "text/plain")) }, null);
        DataHandler back = (DataHandler) SoapHost.call("Attachment", "getAttachment", new Object[] { sid, "1", "a.bin" }, null);
        // The returned attachment must match the sent array exactly, all 3000 bytes in order.
        assertArrayEquals(data, read(back.getInputStream()));
        // The adapter manager is read directly instead of through SOAP, and list equality is
        // ordered, so a.bin must come before b.txt.
        assertEquals(Arrays.asList(new String[] { "a.bin", "b.txt" }), AdapterManager.getInstance().getAttachmentAdapterManager().getAttachments("1"));

        // Files to delete go as an array of names, and only a.bin is named.
        SoapHost.call("Attachment", "deleteAttachment", new Object[] { sid, "1", new String[] { "a.bin" } }, null);
        assertEquals(Arrays.asList(new String[] { "b.txt" }), AdapterManager.getInstance().getAttachmentAdapterManager().getAttachments("1"));
        try {
            // Reading the deleted file must answer an AxisFault.
            SoapHost.call("Attachment", "getAttachment", new Object[] { sid, "1", "a.bin" }, null);
            fail();
        } catch (AxisFault expected) {
        }
        SoapHost.call("Attachment", "deleteAllAttachments", new Object[] { sid, "1" }, null);
        // The task directory must still exist and list no files. The empty list equals
        // Collections.EMPTY_LIST because List equality compares elements only.
        assertEquals(Collections.EMPTY_LIST, Arrays.asList(BaseAttachmentAdapter.getTaskDir("1").list()));
    }
}
