package com.valrimex.utils;

import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {
    /**
     * Checks if a folder is empty
     * 
     * @param dir
     */
    public static final boolean isDirEmpty(File dir) {
        // Throws for null or a non-directory. Otherwise true only when there are no entries,
        // hidden files included.
        if (dir == null)
            throw new IllegalArgumentException(File.class.getSimpleName() + " object reference is null");
        if (!dir.isDirectory())
            throw new IllegalArgumentException("Not a directory (" + dir.getAbsolutePath() + ")");
        return dir.list().length == 0;
    }

    /**
     * Delete all files in a folder. This function is not recursive, cannot
     * delete other folders
     * 
     * @param dir
     */
    public static final void deleteFiles(File dir) {
        if (dir == null)
            throw new IllegalArgumentException(File.class.getSimpleName() + " object reference is null");
        // Only direct children are deleted. Results of delete are ignored, so a non-empty
        // subdirectory stays.
        File[] files = dir.listFiles();
        for (File file : files) {
            file.delete();
        }
    }

    /**
     * Delete a directory recursively
     * 
     * @param directory
     */
    public static final void deleteDirectory(File directory) {
        // A missing path is a no-op, and no failure is reported.
        if (directory.exists()) {
            if (directory.isDirectory()) {
                // If the directory is not empty we delete each file and
                // subdirectory until it becomes empty
                if (directory.list().length != 0) {
                    // list all the directory contents
                    String files[] = directory.list();
                    // Children go first because a directory can only be deleted once empty.
                    for (String temp : files) {
                        // construct the file structure
                        File fileDelete = new File(directory, temp);
                        // recursive delete
                        deleteDirectory(fileDelete);
                    }

                    // check the directory again, if empty then delete it
                    if (directory.list().length == 0) {
                        // Deleted only if every child went; otherwise left in place silently.
                        directory.delete();
                    }
                } else {
                    // if the directory is empty then delete it
                    directory.delete();
                }
            } else {
                // if it's a file, delete it
                directory.delete();
            }
        }
    }

    /**
     * List all folders in a folder whose names start with the filter
     * 
     * @param parent
     * @param filter
     */
    public static final File[] listFolders(File parent, final String filter) {
        if (parent != null && parent.isDirectory()) {
            return parent.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File current, String name) {
                    // Prefix match ignores case; an empty filter accepts every subfolder.
                    return new File(current, name).isDirectory() && name.toLowerCase().startsWith(filter.toLowerCase());
                }
            });
        } else {
            // Parent directory invalid or doesn't exist
            return null;
        }
    }

    /**
     * Copies src file to dst file. If the dst file does not exist, it is
     * created
     * 
     * @param src
     * @param dst
     * @throws IOException
     */
    public static final void copyFile(File src, File dst) throws IOException {
        LogUtils.debug("Copying file '" + src.getAbsolutePath() + "' to '" + dst.getAbsolutePath() + "'");

        // Any existing destination is removed first; the delete result is not checked.
        if (dst.exists()) {
            dst.delete();
        }

        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    /**
     * Extract only the last component of the file path
     * 
     * @param path
     */
    public final static String getLastFolderComponent(String path) {
        String result = null;

        if (path == null) {
            result = null;
        } else if (path.equals("")) {
            result = path;
        } else {
            // split drops trailing empty parts, so "a/b/" gives "b". "/" yields an empty array and
            // so null.
            String[] pathArray = path.split(File.separator);

            if (pathArray != null && pathArray.length != 0) {
                result = pathArray[pathArray.length - 1];
            } else {
                result = null;
            }
        }

        return result;
    }

    /**
     * Reads a text file into the view and closes the file
     * 
     * @param in
     * @param tv
     */
    public final static void readTextFileIntoTextView(InputStream in, TextView tv) {
        BufferedReader br = null;

        try {
            br = new BufferedReader(new InputStreamReader(in));
            String line = null;

            // Every line gets "\n" appended, so the text always ends with a newline.
            while ((line = br.readLine()) != null) {
                tv.append(line);
                tv.append("\n");
            }
        } catch (Exception e) {
            // Read failures are rethrown unchecked. The stream is closed through the reader in
            // every case, which the caller must expect.
            throw new RuntimeException(e);
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Compresses a byte array into a single zip entry and returns the zip
     * bytes
     * 
     * @param zipBytes
     * @param entryName
     */
    public static final byte[] zipBytesToFile(byte[] zipBytes, String entryName) {
        // The input length is only the initial capacity; the buffer grows as needed. The input
        // becomes a single entry named entryName.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(zipBytes.length);
        ZipOutputStream zos = new ZipOutputStream(baos);
        try {
            zos.putNextEntry(new ZipEntry(entryName));
            zos.write(zipBytes);
            zos.closeEntry();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                // Closing finishes the archive. The bytes are read only after this, because
                // reading earlier would give an incomplete zip.
                zos.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return baos.toByteArray();
    }
}
