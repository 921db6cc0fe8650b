/*
 * Reads a whole file into a String in the given charset. When the file is missing or cannot be
 * read, it returns null instead of throwing.
 */
package com.drarino.appstore.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

public final class FileTextReader {

    public static String readFileToString(File file, Charset charset){
        String result = null;
        Reader reader = null;

        try{
            reader = new InputStreamReader(new FileInputStream(file), charset);

            // Reads in 4096-character chunks and appends only the readSize characters each read
            // actually filled.
            char[] readBuffer = new char[4096];
            StringBuilder resultBuilder = new StringBuilder();
            int readSize = -1;
            while((readSize = reader.read(readBuffer)) != -1){
                resultBuilder.append(readBuffer, 0, readSize);
            }

            result = resultBuilder.toString();

        }catch(IOException e){
            //file may not exists or can not be read
        }finally{
            // Runs on both paths; closeAll skips the reader if opening failed and left it null.
            IOUtils.closeAll(reader);
        }

        return result;
    }
}
