/*
 * Saves a project as XML in the active project's home folder by writing a temp file first and then
 * copying it into place. write takes locks on the temp, destination and backup files through
 * FileLocker. It then serializes the project into project_temp.xml through ModelToXml and a Simple
 * XML Persister. Next it copies any existing project.xml to project_backup.xml, and last it copies
 * the temp file over project.xml. Locks are released in finally, and the project, its model and
 * every diagram are marked saved only when no error occurred. Every method that touches files is
 * synchronized on the writer instance, so one instance runs one save at a time.
 */
package com.valrimex.project;

import android.annotation.SuppressLint;
import android.util.Log;

import com.valrimex.android.app.App;
import com.valrimex.android.app.ValriMexProject;
import com.valrimex.diagram.UmlDiagram;
import com.valrimex.shared.ValriMexCommonUtils;
import com.valrimex.utils.DateFormatTransformer;
import com.valrimex.utils.FileUtils;
import com.valrimex.utils.LogUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;
import org.simpleframework.xml.transform.RegistryMatcher;

@SuppressLint("SimpleDateFormat")
public class ProjectFileWriter implements ProjectWriter {

    /**
     * Built once in the constructor and reused by every save.
     */
    private Serializer serializer;

    public ProjectFileWriter() {
        // Every Date field is written in the form "yyyy-MM-dd HH:mm:ss", through the transformer
        // bound in the RegistryMatcher; the Format supplies the XML prolog.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        RegistryMatcher matcher = new RegistryMatcher();
        matcher.bind(Date.class, new DateFormatTransformer(dateFormat));
        this.serializer = new Persister(matcher, new Format("<?xml version=\"1.0\" encoding= \"UTF-8\" ?>"));
    }

    /**
     * Creates missing parent folders and the file, stamps the update time, then serializes. Any
     * failure, including the size check, leaves as a RuntimeException, so the size-check message
     * arrives wrapped twice.
     */
    protected synchronized void saveProjectToTempFile(ValriMexProject project, File tempFile) {
        try {
            if (!tempFile.exists()) {
                tempFile.getParentFile().mkdirs();
                tempFile.createNewFile();
            }
            // Set before conversion so the new time is already on the project when ModelToXml
            // reads it.
            project.setUpdated(new Date());

            serializer.write(new ModelToXml().createProjectType(project), tempFile);

            //anything less than 300 bytes wouldn't be a valid project.xml
            if (!tempFile.exists() || tempFile.length() < 300) {
                throw new RuntimeException("Save check failed. File size too small or file deleted");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The backup is copied before the destination is overwritten, so the previous project.xml is
     * kept even if the second copy fails. On a first save no destination exists and no backup is
     * made; if the temp file is missing, project.xml is left untouched.
     */
    protected synchronized void commit(File tempFile, File destFile, File bakFile) {
        try {
            //copy any existing project file to a backup
            if (destFile.exists()) {
                FileUtils.copyFile(destFile, bakFile);
            }

            //copy the temp file to the proper name and location
            if (tempFile.exists()) {
                FileUtils.copyFile(tempFile, destFile);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private synchronized void setDiagramsSaved(List<UmlDiagram> pDiagramList) {
        for (UmlDiagram diagram : pDiagramList) {
            diagram.setUnsaved(false);
        }
    }

    /**
     * Takes the locks in order. When one fails, those already taken are given back.
     */
    private boolean lockFiles(File... files) {
        for (int i = 0; i < files.length; i++) {
            if (!FileLocker.lockFile(files[i].getAbsolutePath())) {
                while (--i >= 0) {
                    FileLocker.unlockFile(files[i].getAbsolutePath());
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Wait for all three locks, save to temp, commit, release the locks, then clear the unsaved
     * flags. Any failure is rethrown as a RuntimeException after the locks are released.
     */
    @Override
    public synchronized void write(Project project) {
        Throwable error = null;
        boolean locked = false;

        // Read on each call, so each save targets whatever project is active at that moment.
        final File projectHomeFolder = new File(App.getInstance().getActiveProjectHomeFolderPath());

        final File tempFile = new File(projectHomeFolder, "project_temp.xml");
        final File destFile = new File(projectHomeFolder, "project.xml");
        final File bakFile = new File(projectHomeFolder, "project_backup.xml");

        //First try to get a lock on the files
        try {
            long startTime = System.currentTimeMillis();
            boolean timeout = false;

            // All three locks must be held. It retries once a second until more than 15000 ms have
            // passed, which gives about 16 attempts. Locks taken on a failed attempt are given back.
            while (!timeout && !(locked = lockFiles(tempFile, destFile, bakFile))) {

                //try to obtain lock at most 15 seconds
                if ((System.currentTimeMillis() - startTime) > 15000) {
                    // Elapsed time is checked only after a failed attempt, and the one-second
                    // sleep below still runs once after timeout is set. A failure at 15001 ms
                    // therefore returns control after about 16 s.
                    timeout = true;
                } else {
                    timeout = false;
                }

                try {
                    LogUtils.debug("Files locked - sleeping ...");
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt only ends this sleep early; the loop keeps retrying.
                    LogUtils.debug("Files unlocked");
                }
            }

            if (timeout) {
                // The locks were never taken here, so finally releases nothing.
                throw new RuntimeException("Timeout while waiting for files to unlock");
            }

            LogUtils.debug("Saving project '" + project.getName() + "' to file ...");
            // A project that is not a ValriMexProject fails this cast; the resulting error is
            // caught below and rethrown like any other.
            saveProjectToTempFile((ValriMexProject) project, tempFile);
            LogUtils.debug("Commiting ...");
            commit(tempFile, destFile, bakFile);
        } catch (Throwable t) {
            LogUtils.error(Log.getStackTraceString(ValriMexCommonUtils.getCause(t)));
            error = t;
        } finally {
            // don't leave any locks lying around; locks that were never taken are left alone
            if (locked) {
                FileLocker.unlockFile(tempFile.getAbsolutePath());
                FileLocker.unlockFile(destFile.getAbsolutePath());
                FileLocker.unlockFile(bakFile.getAbsolutePath());
            }

            // Thrown from inside finally, after unlocking, so the saved flags below are never
            // cleared on failure.
            if (null != error) {
                throw new RuntimeException(error);
            }

            // Reached only after a full save and commit; the project, its model and each diagram
            // are all marked saved.
            project.setUnsaved(false);
            project.getModel().setUnsaved(false);
            setDiagramsSaved(project.getAllDiagrams());
            LogUtils.debug("Project saved");
        }
    }
}
