/*
 * Writes a string as one DEFLATE-compressed entry named export.xml into a new ZIP file at the
 * given path, encoding the text with the configured application encoding.
 */
package gran.tools;

import gran.app.Config;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Архивирует текст в ZIP формат и записывает в файл
 */
public class Zip implements Serializable {
   public static void compress(String content, String filename) {
       // Create a buffer for reading the content
       int DATA_BLOCK_SIZE = 16384;
       // Any IOException, including an unsupported encoding name, is printed and swallowed, so
       // callers get no signal that the file was not written.
       try {
           FileOutputStream fos = new FileOutputStream(filename);
           try {
           ZipOutputStream        targetStream = new ZipOutputStream(fos);
           targetStream.setMethod(ZipOutputStream.DEFLATED);
           targetStream.setLevel(5);           
           ByteArrayInputStream sourceStream = new ByteArrayInputStream(content.getBytes(Config.getInstance().getEncoding()));
           ZipEntry theEntry = new ZipEntry("export.xml");
           targetStream.putNextEntry(theEntry);
           // Read in the bytes
           byte data[] = new byte[DATA_BLOCK_SIZE];
           int byteCount;
           // Copies the encoded bytes through a 16384-byte buffer; read returns -1 once the
           // in-memory bytes run out.
           while ((byteCount=sourceStream.read(data, 0, DATA_BLOCK_SIZE)) != -1) {
               targetStream.write(data, 0, byteCount);
           }
           targetStream.flush();
           targetStream.closeEntry();                          
           sourceStream.close();
           targetStream.close();
           } finally {
               // The file stream is closed even when writing fails; closing it again after
               // targetStream.close() has no further effect.
               fos.close();
           }
       } catch (IOException ioe) {
           ioe.printStackTrace();
       } 
   } 
}
