/*
 * Downloads the files behind a transfer key into a local save folder, as the receiving side of
 * TransferTask. fetchKeyInfo looks the key up on the server, prepare checks the save folder and
 * probes whether names need sanitizing, and fetchFileList builds one TempFileState per remote file
 * and picks a free local name for it, optionally querying the server first with the sizes already
 * on disk. downloadFile writes into a temporary sibling of the target, and finishFile renames that
 * over the final name once complete and sets its modified time. Disk failures are mapped to the
 * error codes in DetailedState, and setOption and getValue expose the save path, the existing-file
 * checks and the terms link.
 */
package com.lanlazo.paprika.transfer;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.Log;

import com.lanlazo.paprika.transfer.batch.TransferBatch;
import com.lanlazo.paprika.transfer.io.DownloadWriter;
import com.lanlazo.paprika.transfer.options.RequestOption;
import com.lanlazo.paprika.transfer.options.TransferOptions;
import com.lanlazo.paprika.transfer.util.FileNameUtils;
import com.lanlazo.paprika.transfer.util.FileOps;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTask extends TransferTask {
    /**
     * Leaves initialPath null, so run falls back to savePath or the default folder.
     */
    public DownloadTask(Context context, String key) {
        this(context, key, null);
    }

    public DownloadTask(Context context, String key, Uri path){
        super(context);
        this.key = key;
        this.initialPath = path;
    }

    /**
     * FileState whose download goes to a separate temp Uri, assigned in initialize, next to the
     * final file.
     */
    public final class TempFileState extends FileState {
        private Uri tempFile;

        TempFileState(Context context, Uri file, String pathName, long id, long size, long modifiedTime) {
            super(context, file, pathName, id, size, modifiedTime);
        }

        @Override
        final Uri getTempFile() {
            return tempFile;
        }

        @Override
        final synchronized void initialize(Context context, Uri file, String pathName, long id, long size, long modifiedTime) {
            super.initialize(context, file, pathName, id, size, modifiedTime);
            // The suffix appended below is 13 characters long. When name plus suffix would pass
            // 255 characters, the suffix replaces the extension in the same folder instead, e.g. a
            // 250-character "clip.mp4" name gives 263 > 255, so the suffix goes on "clip"'s base
            // name.
            if (FileOps.getName(context, file).length() + 13 > 255)
                tempFile = FileOps.resolveChild(context, FileOps.getParent(context, file), FileNameUtils.getBaseName(FileOps.getName(context, file)) + ".sendanywhere");
            else
                tempFile = Uri.parse(file.toString() + ".sendanywhere");
        }
    }

    /**
     * When false, or when the sender gave no time, finishFile stamps the current time instead.
     */
    protected boolean preserveModifiedTime = true;
    /**
     * When true, a same-size file at the target counts as already present, and a first "transfer"
     * request is sent as a "query".
     */
    protected boolean checkExisting = true;
    /**
     * When true, any other existing file at the target forces a numbered name.
     */
    protected boolean verifyExisting = true;
    /**
     * Recomputed by prepare from the probe file; when true, fetchFileList replaces characters the
     * folder rejected.
     */
    protected boolean sanitizeNames = false;

    protected Uri savePath;
    /**
     * Takes precedence over savePath when run starts.
     */
    protected Uri initialPath;

    private String termsUrl;

    /**
     * Returns true for a same-size existing file when checkExisting is set. It returns false for
     * any other existing file when verifyExisting is set, and otherwise returns true only if no
     * earlier FileState already claimed this path name.
     */
    private boolean isFileAvailable(String pathName, long fileSize) {
        Uri file = FileOps.resolveChild(context, savePath, pathName);
        if (checkExisting && FileOps.exists(context, file) && FileOps.getSize(context, file) == fileSize)
            return true;
        if (verifyExisting && FileOps.exists(context, file))
            return false;

        boolean containsInFileName = false;

        // States not built yet are null slots and are skipped.
        if (fileStates != null)
            for (FileState fs : fileStates)
                if (fs != null && pathName.equals(fs.getPathName())) {
                    containsInFileName = true;
                    break;
                }

        return !containsInFileName;
    }

    @Override
    public final String getErrorMessage(int error) {
        switch (error) {
            case DetailedState.ERROR_NO_EXIST_KEY:
                return "ERROR_NO_EXIST_KEY";
            case DetailedState.ERROR_FILE_NO_DOWNLOAD_PATH:
                return "ERROR_FILE_NO_DOWNLOAD_PATH";
            case DetailedState.ERROR_FILE_NO_DISK_SPACE:
                return "ERROR_FILE_NO_DISK_SPACE";
            case DetailedState.ERROR_FILE_DISK_NOT_MOUNTED:
                return "ERROR_FILE_DISK_NOT_MOUNTED";
            case DetailedState.ERROR_LINK_SHARING_KEY:
                return "ERROR_LINK_SHARING_KEY";
            default:
                return super.getErrorMessage(error);
        }
    }

    @Override
    protected final void finishFile(FileState state) throws FileNotFoundException {
        // Only a completed download replaces the target. An existing file at the final name is
        // deleted first so the rename can take that name.
        if (state.isComplete()) {
            if (FileOps.exists(context, state.getFile()))
                FileOps.delete(context, state.getFile());
            // Uses only the last segment of the path name, e.g. "docs/a.txt" gives "a.txt". A
            // failed rename is only logged.
            boolean renameResult = FileOps.rename(context, state.getTempFile(), new File(state.getPathName()).getName());
            if (!renameResult)
                Log.e(getClass().getName(), "Rename error: " + state.getTempFile() + " -> " + state.getFile());
        }

        // Sender times are seconds, so 1600000000 becomes 1600000000000 ms. A time of 0 or less,
        // or preserveModifiedTime off, uses the current time; failure is only logged.
        boolean result = FileOps.setLastModified(context, state.getFile(),
                preserveModifiedTime && state.modifiedTime > 0 ? (long)state.modifiedTime * 1000 : System.currentTimeMillis());
        if (!result) {
            Log.e(getClass().getName(), "set modified time error: " + state.getFile().getPath());
        }
    }

    @Override
    protected final void downloadFile(DownloadWriter writer, URL fileURL, FileState state, long size) throws IOException {
        Uri file = state.getFile();
        Uri tempFile = state.getTempFile();
        new StringBuilder().append(fileURL.toString()).append(" => ").append(file.toString());
        getClass().getName();
        // The path name may hold subfolders such as "docs/a.txt", so the parent is created before
        // writing.
        Uri dir = FileOps.getParent(context, file);
        if (!FileOps.exists(context, dir)) {
            FileOps.mkdirs(context, dir);
            getClass().getName();
            new StringBuilder("mkdirs ").append(dir.toString());
        }
        // Writes into the temp Uri; finishFile later moves it to the final name.
        writer.download(fileURL, tempFile, size);
    }

    @Override
    protected final void transferFiles(TransferBatch batch) throws TaskException, IOException {
        try {
            super.transferFiles(batch);
        } catch(IOException e) {
            // Any IOException while free space reads zero is reported as a disk-full error,
            // whatever its cause.
            if (FileOps.getFreeSpace(savePath) == 0)
                throw new TransferTask.TaskException(DetailedState.ERROR_FILE_NO_DISK_SPACE, e.getMessage());

            // android.system.ErrnoException exists from API 21 on, so older versions match the
            // ENOSPC text in the message instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (e.getCause() instanceof ErrnoException) {
                    ErrnoException errnoException  = (ErrnoException) e.getCause();
                    if (errnoException.errno == OsConstants.ENOSPC)
                        throw new TransferTask.TaskException(DetailedState.ERROR_FILE_NO_DISK_SPACE, e.getMessage());
                }
            } else if (e.getMessage() != null && e.getMessage().contains("ENOSPC")) {
                throw new TransferTask.TaskException(DetailedState.ERROR_FILE_NO_DISK_SPACE, e.getMessage());
            }

            // Rethrows failures that are not out-of-space unchanged.
            throw e;
        }
    }

    @Override
    protected final boolean isRetryNeeded(TransferBatch lastBatch, TransferBatch currentBatch) {
        // A retry signalled by the current batch wins. Otherwise a cancelled task never retries,
        // and only then is the last batch checked.
        boolean lastResult = onTransferErrorCheck(currentBatch);
        return (lastResult) ? true : ((cancelled.get()) ? false : onTransferErrorCheck(lastBatch));
    }

    @Override
    protected final boolean fetchFileList(TransferBatch batch, String action, TransferOptions options) throws IOException, JSONException {
        // Set whenever a new state is created or a known file's size changed on the server.
        boolean isFiltered = false;

        // Runs at most two passes. The second runs only when the batch's action reads "query"
        // after the request, and it sends "transfer" with the local states built in the first
        // pass.
        for (int pass = 0; pass < 2; pass++) {
            boolean stopAtEndOfPass = false;
            String commandAction = action;

            // On the first request with no local states, checkExisting turns it into a "query".
            // Without checkExisting, leftover temp files are deleted after this pass instead.
            if ("transfer".equals(commandAction) && fileStates == null) {
                if (checkExisting) {
                    commandAction = "query";
                } else {
                    stopAtEndOfPass = true;
                }
            }

            if (fileStates != null) {
                TransferBatch.RemoteFileEntry[] list = new TransferBatch.RemoteFileEntry[fileStates.length];
                for (int i = 0; i < list.length; i++) {
                    // Reports the temp file while a download is partial and the final file once
                    // complete. A missing file is sent with size -1, and times are in seconds.
                    Uri file = fileStates[i].getTempFile();
                    if (file == null || fileStates[i].isComplete())
                        file = fileStates[i].getFile();
                    list[i] = new TransferBatch.RemoteFileEntry(fileStates[i].getPathName(),
                            FileOps.exists(context, file) ? FileOps.getSize(context, file) : -1,
                            FileOps.getLastModified(context, file) / 1000);
                }
                batch.setFiles(list);
            }

            batch.requestTransfer(commandAction, null, options);

            int numberOfFiles = batch.getCount();
            if (numberOfFiles > 0) {
                if (fileStates != null) {
                    // Arrays.copyOf drops extra states or pads with null slots, which the loop
                    // below fills as new files.
                    if (fileStates.length != numberOfFiles) 
                        fileStates = Arrays.copyOf(fileStates, numberOfFiles);
                } else 
                    fileStates = new TempFileState[numberOfFiles];

                for (int i = 0; i < numberOfFiles; i++) {
                    TransferBatch.RemoteFileInfo fileInfo = batch.getFileInfo(i);

                    if (fileStates[i] != null) {
                        fileStates[i].setId(fileInfo.id);
                        // A size that differs from the server's is taken from the server.
                        if (fileInfo.size != fileStates[i].getTotalSize()) {
                            isFiltered = true;
                            fileStates[i].totalSize = fileInfo.size;
                        }
                    } else {
                        String pathName = normalizePathName(fileInfo.pathName);
                        // A name made only of separators, "." or "..", or a null name, normalizes
                        // to empty and aborts the listing.
                        if (pathName.isEmpty())
                            throw new IOException("Invalid file name: " + fileInfo.pathName);
                        
                        if (sanitizeNames)
                            pathName = pathName.replaceAll("[\\\\?:*\"><|]", "_").replaceAll("\t", " ");

                        if (!isFileAvailable(pathName, fileInfo.size)) {
                            String baseName;
                            String extension;

                            // idx > 0 keeps a leading-dot name whole, so ".profile" gets
                            // ".profile(1)" rather than "(1).profile".
                            int idx = pathName.lastIndexOf('.');
                            if(idx > 0) {
                                baseName = pathName.substring(0, idx);
                                extension = pathName.substring(idx);
                            } else {
                                baseName = pathName;
                                extension = "";
                            }

                            // Falls back to the original name when no numbered name is free
                            for (int j = 1; j < 100; j++) {
                                // Tries "photo(1).jpg" up to "photo(99).jpg" for a taken
                                // "photo.jpg".
                                String candidate = String.format("%s(%d)%s", baseName, j, extension);
                                if (candidate.length() > 255)
                                    candidate = String.format("%s(%d)%s", baseName.substring(0, baseName.length() - (candidate.length() - 255)), j, extension);
                                if (isFileAvailable(candidate, fileInfo.size)) {
                                    pathName = candidate;
                                    break;
                                }
                            }
                        }

                        Uri file = FileOps.resolveChild(context, savePath, pathName);
                        fileStates[i] = new DownloadTask.TempFileState(context, file, pathName, fileInfo.id, fileInfo.size, fileInfo.modifiedTime);

                        // A same-size file already at the target is renamed to the temp name, so
                        // the next pass reports its size as already received.
                        if (checkExisting && FileOps.exists(context, file) && FileOps.getSize(context, file) == fileInfo.size)
                            FileOps.rename(context, fileStates[i].getFile(), FileOps.getName(context, fileStates[i].getTempFile()));
                        isFiltered = true;
                    }
                }
            }

            // Without checkExisting, this deletes any temp files left from earlier runs.
            if (stopAtEndOfPass) {
                if (fileStates != null)
                    for (FileState fe : fileStates)
                        if (fe != null) {
                            FileOps.delete(context, fe.getTempFile());
                        }
            }

            // batch.action is read after the request, so the loop only repeats when the batch
            // still holds "query".
            if (!"query".equals(batch.action)) break;

            action = "transfer";
        }

        return isFiltered;
    }

    @Override
    public final String getErrorCategory(int error) {
        // Groups the three disk codes under one category; other codes defer to the superclass.
        switch (error) {
            case DetailedState.ERROR_FILE_NO_DOWNLOAD_PATH:
            case DetailedState.ERROR_FILE_NO_DISK_SPACE:
            case DetailedState.ERROR_FILE_DISK_NOT_MOUNTED:
                return "FILE_ACCESS_ERROR";
            default:
                return super.getErrorCategory(error);
        }
    }

    @Override
    protected final void onTransferError(TransferBatch batch) {
        try {
            super.onTransferError(batch);
        } catch (Exception e) {
            // TaskException reaches here undeclared; it is rethrown unchanged after flagging disk errors
            if (e instanceof TaskException) {
                TaskException taskException = (TaskException) e;
                // Marks the batch with diskError only for the not-mounted, no-space and no-path
                // codes.
                if (taskException.errorCode == DetailedState.ERROR_FILE_DISK_NOT_MOUNTED
                        || taskException.errorCode == DetailedState.ERROR_FILE_NO_DISK_SPACE
                        || taskException.errorCode == DetailedState.ERROR_FILE_NO_DOWNLOAD_PATH)
                    batch.diskError = true;
            }
            // The try only calls a method without checked exceptions, so Java's precise rethrow
            // lets the caught Exception be thrown without a throws clause.
            throw e;
        }
    }

    @Override
    final void onMessage(String message) {
        // Reports the missing-key error before the superclass handles the same message.
        if ("wrong_key".equals(message))
            reportError(2, DetailedState.ERROR_NO_EXIST_KEY);
        super.onMessage(message);
    }

    @Override
    protected final void prepare() {
        String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
        // The mounted-state check applies only when savePath lies under the external storage root.
        if (savePath.getPath().startsWith(externalStoragePath)) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                reportError(2, DetailedState.ERROR_FILE_DISK_NOT_MOUNTED);
                // prepare declares no checked exceptions, so sneakyThrow throws the TaskException
                // itself. The throw keyword only tells the compiler the path ends here.
                throw sneakyThrow(new TaskException(DetailedState.ERROR_FILE_DISK_NOT_MOUNTED, "Disk not mounted"));
            }
        }

        Uri dir = savePath;

        if (!FileOps.exists(context, dir)) {
            FileOps.createDirectory(context, dir);
        }

        // Rechecks after the create attempt; if the folder still does not exist, the download path
        // error is reported.
        if (!FileOps.exists(context, dir)) {
            reportError(2, DetailedState.ERROR_FILE_NO_DOWNLOAD_PATH);
            throw sneakyThrow(new TaskException(DetailedState.ERROR_FILE_NO_DOWNLOAD_PATH, "Cannot find path"));
        }

        if (FileOps.getFreeSpace(savePath) == 0) {
            reportError(2, DetailedState.ERROR_FILE_NO_DISK_SPACE);
            throw sneakyThrow(new TaskException(DetailedState.ERROR_FILE_NO_DISK_SPACE, "ENOSPC (No space left on device)"));
        }

        // Probes whether the folder accepts a name containing '?'; if the probe file cannot be
        // made, names are sanitized from then on.
        Uri checkFile = FileOps.resolveChild(context, dir, ".?");

        if (!FileOps.exists(context, checkFile))
            FileOps.createFile(context, checkFile);

        if (FileOps.exists(context, checkFile)) {
            sanitizeNames = false;
            FileOps.delete(context, checkFile);
        } else {
            sanitizeNames = true;

        	// Removes a leftover "._" file if one exists.
        	checkFile = FileOps.resolveChild(context, dir, "._");
        	if (FileOps.exists(context, checkFile))
        	    FileOps.delete(context, checkFile);
        }

        // Reached only after all checks pass.
        super.prepare();
    }

    @Override
    protected String getTaskType() {
        return "recv";
    }

    @Override
    public Object getValue(int option) {
        switch (option) {
            case 4096:
                // Holds a value only after fetchKeyInfo saw a link-sharing key; otherwise null.
                return termsUrl;
        }
        return super.getValue(option);
    }

    @Override
    protected void fetchKeyInfo() throws TaskException, IOException, JSONException {
        try {
            // URLEncoder writes spaces as "+", which are turned into "%20" for the path segment,
            // e.g. "ab c" becomes "ab%20c".
            URL url = new URL(serverUrl, "key/search/" + URLEncoder.encode(key, "UTF-8").replace("+", "%20"));
            JSONObject result = apiClient.request(url, null, new RequestOption[0]);

            // A link-sharing key stores its authorization key and device id, keeps the terms link
            // for getValue, and then always ends with ERROR_LINK_SHARING_KEY.
            if (result.optBoolean("is_link_sharing", false)) {
                this.termsUrl = result.optString("terms_url", null);
                String authzKey = result.optString("authz_key", null);
                String deviceId = result.optString("device_id", null);

                this.sharingKeyStore.put(context, authzKey, deviceId);

                throw new TaskException(DetailedState.ERROR_LINK_SHARING_KEY);
            } else {
                // Keeps the current key when the response has none, but a missing "key" still
                // fails the lookup below.
                this.key = result.optString("key", this.key);

                this.deviceId = result.optString("device_id", null);
                this.server = result.optString("server", null);
                String serverKey = result.optString("key", null);

                if (serverKey == null) {
                	// Wrong key
                	throw new TaskException(DetailedState.ERROR_NO_EXIST_KEY);
                }

                String mode = result.optString("mode", "direct");

                // An unrecognized mode leaves the current mode unchanged; a missing one counts as
                // "direct".
                if (mode.equals("direct"))
                    this.mode = Mode.DIRECT;
                else if (mode.equals("upload"))
                    this.mode = Mode.UPLOAD;
                else if (mode.equals("hybrid"))
                    this.mode = Mode.HYBRID;

                // Missing expiry becomes 0.
                this.expiresTime = result.optLong("expires_time", 0);

            }
        } catch (IOException e) {
            // A 404 from the key lookup is reported as a missing key; other I/O failures propagate
            // unchanged.
            if (apiClient.statusCode == 404)
            	throw new TaskException(DetailedState.ERROR_NO_EXIST_KEY);
            throw e;
        }
	}

    /**
     * Adds the download-specific error codes on top of those in TransferTask.DetailedState.
     */
    public static class DetailedState extends TransferTask.DetailedState {
        public static final int ERROR_NO_EXIST_KEY = 532;
        public static final int ERROR_FILE_NO_DOWNLOAD_PATH = 533;
        public static final int ERROR_FILE_NO_DISK_SPACE = 534;
        public static final int ERROR_FILE_DISK_NOT_MOUNTED = 535;
        public static final int ERROR_LINK_SHARING_KEY = 536;
    }

    @Override
    public void run() {

        // If no initial path was given and no savePath was set, a fixed folder under the external
        // storage root is used.
        if (initialPath != null) {
            savePath = initialPath;
        } else if (savePath == null)
            savePath = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "SendAnywhere"));
        super.run();
    }

    @Override
    public void setOption(int option, Object value) {
        // Other options are passed to the superclass. A value of the wrong type, or a null
        // Boolean, throws here.
        switch (option) {
            case 4100:
                // An initialPath given to the constructor still replaces this value when run
                // starts.
                savePath = (Uri) value;
                break;
            case 4099:
                preserveModifiedTime = (Boolean) value;
                break;
            case 4098:
                checkExisting = (Boolean) value;
                break;
            case 4097:
                verifyExisting = (Boolean) value;
                break;
            default:
                super.setOption(option, value);
                break;

        }
    }

    // Keeps a received path name relative to the save folder
    private static String normalizePathName(String pathName) {
        StringBuilder sb = new StringBuilder();
        if (pathName == null)
            return "";
        // Dots are dropped rather than resolved, e.g. "/a/./../b//c.txt" splits into "", "a", ".",
        // "..", "b", "", "c.txt" and gives "a/b/c.txt".
        for (String segment : pathName.split("/")) {
            if (segment.isEmpty() || segment.equals(".") || segment.equals(".."))
                continue;
            if (sb.length() > 0)
                sb.append('/');
            sb.append(segment);
        }
        return sb.toString();
    }

    // Throws a checked exception from a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at call sites, and the cast is unchecked under
        // erasure, so the original exception is thrown as is. The RuntimeException return type
        // lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
