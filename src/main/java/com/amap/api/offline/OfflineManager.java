/*
 * A process-wide singleton that stores offline-map item records in a local database and answers
 * lookups by adcode. Every operation except the constructor first calls ensureDb, which reopens
 * the shared DbManager if needed; when the database can't be opened, the call returns an empty or
 * default result. Saving an item writes its row and then replaces its file-list rows, one per
 * semicolon-separated name. Download ranges are kept as one ItemDownloadInfo row per adcode.
 * deleteByAdcode clears the update-item, file and download-info rows together.
 */
package com.amap.api.offline;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class OfflineManager {

    private static volatile OfflineManager instance = null;
    /**
     * The field is static and shared; a failed open leaves it null, and ensureDb retries on the
     * next call.
     */
    private static DbManager db = null;
    private Context context;

    private OfflineManager(Context context) {
        this.context = context;
        db = openDb(this.context);
    }

    /**
     * Double-checked locking on the volatile field creates the instance once; any Context passed
     * on later calls is ignored.
     */
    public static OfflineManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OfflineManager.class) {
                if (instance == null) {
                    instance = new OfflineManager(context);
                }
            }
        }
        return instance;
    }
    
    private List<String> extractFilePaths(List<ItemFile> files) {
        List<String> filePaths = new ArrayList<String>();

        if (files.size() > 0) {
            for (ItemFile item : files) {
                filePaths.add(item.getFile());
            }
        }

        return filePaths;
    }
    
    /**
     * Replaces an adcode's stored file list by deleting existing rows before inserting, so
     * repeated saves do not duplicate entries; for example, "a.dat;b.dat" yields two rows. A null
     * or empty string leaves the old list untouched.
     */
    private void saveFileList(String adcode, String fileNames) {
        if (fileNames == null || fileNames.length() <= 0)
            return;

        String sql_clause = ItemFile.adcodeClause(adcode);
        List<ItemFile> files = db.query(sql_clause, ItemFile.class);

        if (files.size() > 0)
            db.delete(sql_clause, ItemFile.class);

        String[] fNames = fileNames.split(";");
        
        List<ItemFile> itemFiles = new ArrayList<ItemFile>();
        for (String tmpName : fNames) {
            itemFiles.add(new ItemFile(adcode, tmpName));
        }
        db.insert(itemFiles);
    }
    
    /**
     * Any Throwable from opening is reported and swallowed, and null is returned, so callers fall
     * back to empty results.
     */
    private DbManager openDb(Context context) {
        DbManager database = null;
        try {
            database = new DbManager(context, OfflineDbCreator.getInstance());
        } catch (Throwable e) {
            ErrorReporter.report(e, "OfflineDB", "getDB");
            e.printStackTrace();
        }
        return database;
    }
    
    private boolean ensureDb() {
        if (db == null)
            db = openDb(context);

        if (db != null) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns every OfflineItem row in a new list; the list is empty when the database is
     * unavailable. Unlike the other lookups, this method is not synchronized.
     */
    public ArrayList<OfflineItem> getAllItems() {
        ArrayList<OfflineItem> itemlist = new ArrayList<OfflineItem>();

        if (!ensureDb()) {
            return itemlist;
        }

        List<OfflineItem> result = db.query("", OfflineItem.class);
        for (OfflineItem item : result) {
            itemlist.add(item);
        }
        return itemlist;
    }
    
    public synchronized List<String> getFiles(String adcode) {
        List<String> retfiles = new ArrayList<String>();

        if (!ensureDb()) {
            return retfiles;
        }

        String sql_clause = ItemFile.adcodeClause(adcode);
        retfiles.addAll(extractFilePaths(db.query(sql_clause, ItemFile.class)));

        return retfiles;
    }
    
    public synchronized void saveItem(OfflineItem item) {
        if (!ensureDb()) {
            return;
        }

        // The item row is saved under its adcode clause before the file list is rewritten from
        // getFileNames.
        String sql_clause = OfflineItem.adcodeClause(item.getAdCode());
        db.save(item, sql_clause);

        String fileNames = item.getFileNames();
        saveFileList(item.getAdCode(), fileNames);
    }
    
    public void saveDownloadInfo(String adcode, int splitter, long fileLength, long startPos, long endPos) {
        if (!ensureDb())
            return;
        // Wraps the single range into five-slot arrays with the range in slot 0; ensureDb runs
        // again inside saveDownloadInfoRanges.
        saveDownloadInfoRanges(adcode, splitter, fileLength, new long[] { startPos, 0, 0, 0, 0 },
                new long[] { endPos, 0, 0, 0, 0 });
    }
    
    public synchronized void saveDownloadInfoRanges(String adcode, int splitter, long fileLength, long[] startPos,
            long[] endPos) {
        if (!ensureDb()) {
            return;
        }

        // Only slot 0 of each array is stored, which matches ItemDownloadInfo's single start and
        // end columns.
        ItemDownloadInfo downloadInfo = new ItemDownloadInfo(adcode, fileLength, splitter, startPos[0], endPos[0]);
        String sql_clause = ItemDownloadInfo.adcodeClause(adcode);
        db.save(downloadInfo, sql_clause);
    }
    
    /**
     * Returns {start, end} for the saved range; a retry other than 0, a missing row or an
     * unavailable database gives {0, 0}.
     */
    public synchronized long[] getDownloadRange(String adcode, int retry) {
        long tmpStart = 0;
        long tmpEnd = 0;
        if (!ensureDb()) {
            return new long[] { tmpStart, tmpEnd };
        }

        String sql_clause = ItemDownloadInfo.adcodeClause(adcode);
        List<ItemDownloadInfo> result = db.query(sql_clause, ItemDownloadInfo.class);
        if (result.size() > 0) {
            tmpStart = result.get(0).getStartPosAt(retry);
            tmpEnd = result.get(0).getEndPosAt(retry);
        }

        return new long[] { tmpStart, tmpEnd };
    }
    
    public synchronized List<String> getFileNames(String adcode) {
        List<String> retname = new ArrayList<String>();
        if (!ensureDb())
            return retname;

        // This matches on mAdcode, so it returns the same list as getFiles for that adcode.
        String sql_clause = ItemFile.fileAdcodeClause(adcode);
        List<ItemFile> res = db.query(sql_clause, ItemFile.class);

        retname.addAll(extractFilePaths(res));

        return retname;
    }
    
    /**
     * Removes the UpdateItem, ItemFile and ItemDownloadInfo rows for the adcode, in that order.
     */
    public synchronized void deleteByAdcode(String adcode) {
        if (!ensureDb())
            return;
        String sql_clause = UpdateItem.adcodeClause(adcode);
        db.delete(sql_clause, UpdateItem.class);

        sql_clause = ItemFile.adcodeClause(adcode);
        db.delete(sql_clause, ItemFile.class);
        sql_clause = ItemDownloadInfo.adcodeClause(adcode);
        db.delete(sql_clause, ItemDownloadInfo.class);
    }
    
    public synchronized int getFileLength(String adcode) {
        int retLength = 0;
        if (!ensureDb())
            return retLength;

        String sql_clause = ItemDownloadInfo.adcodeClause(adcode);
        List<ItemDownloadInfo> result = db.query(sql_clause, ItemDownloadInfo.class);
        // The stored long length is narrowed to int, so lengths above Integer.MAX_VALUE wrap
        // around.
        retLength = ((result.size() > 0) ? (int) result.get(0).getFileLength() : 0);
        return retLength;
    }
    
    /**
     * Returns null, not an empty string, when the database is unavailable or no UpdateItem row
     * exists for the adcode.
     */
    public synchronized String getVersion(String adcode) {
        String retVersion = null;
        if (!ensureDb())
            return retVersion;

        String sql_clause = UpdateItem.adcodeClause(adcode);
        List<UpdateItem> result = db.query(sql_clause, UpdateItem.class);
        if (result.size() > 0)
            retVersion = result.get(0).getVersion();

        return retVersion;
    }
    
    public synchronized boolean hasDownloadInfo(String adcode) {
        boolean hasInfo = false;
        if (!ensureDb())
            return hasInfo;

        String sql_clause = ItemDownloadInfo.adcodeClause(adcode);
        hasInfo = db.query(sql_clause, ItemDownloadInfo.class).size() > 0;

        return hasInfo;
    }

}
