/*
 * Runs the drafts DAO through saving, listing, editing and deleting. Every call runs on the app's
 * ThreadPoolManager while the test blocks for its result. Two saved drafts must list newest first.
 * An edit and a delete must each report one changed row.
 */
package com.caltarex.jiqumao.db;

import static org.junit.Assert.assertEquals;

import com.caltarex.jiqumao.AppTestCase;
import com.caltarex.jiqumao.db.dao.WorksDraftsDao;
import com.caltarex.jiqumao.db.model.WorksDraftsInfo;
import com.caltarex.jiqumao.manager.ThreadPoolManager;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

/** The drafts saved by the posting screen, as the draft box reads, updates and deletes them. */
public class WorksDraftsDaoTest extends AppTestCase {

    /** The callers run the DAO on the thread pool, never on the main thread. */
    private static <T> T onPool(Callable<T> work) throws Exception {
        // Carries the value or the thrown exception from the pool thread back to the caller.
        CompletableFuture<T> result = new CompletableFuture<>();
        ThreadPoolManager.getInstance().execute(() -> {
            try {
                result.complete(work.call());
            } catch (Exception e) {
                result.completeExceptionally(e);
            }
        });
        // Blocks until the work finishes; an exception from the DAO comes back wrapped in
        // ExecutionException.
        return result.get();
    }

    private static WorksDraftsInfo draft(String title) {
        WorksDraftsInfo draft = new WorksDraftsInfo();
        draft.setTitle(title);
        draft.setPath("/sdcard/" + title + ".mp4");
        // Not checked by the test; filled in only so the draft has the fields the posting screen
        // sets.
        draft.setTypeId("1,2");
        return draft;
    }

    private static List<String> titles(WorksDraftsDao dao) throws Exception {
        return onPool(dao::loadAllWorksDrafts).stream().map(WorksDraftsInfo::getTitle).collect(Collectors.toList());
    }

    @Test
    public void savesLoadsNewestFirstUpdatesAndDeletes() throws Exception {
        WorksDraftsDao dao = InterestingCatDatabase.getInstance().getWorksDraftsDao();
        WorksDraftsInfo first = draft("first");
        // The id returned by the insert is stored on the draft so that the later update and delete
        // address the same row.
        first.setId(onPool(() -> dao.insertWorksDrafts(first)));
        WorksDraftsInfo second = draft("second");
        second.setId(onPool(() -> dao.insertWorksDrafts(second)));
        // "second" was saved last and is listed first.
        assertEquals(List.of("second", "first"), titles(dao));

        first.setTitle("first, edited");
        // Unboxed to int so that assertEquals compares numbers rather than an Integer against an
        // int.
        assertEquals(1, (int) onPool(() -> dao.updateWorksDrafts(first)));
        assertEquals(List.of("second", "first, edited"), titles(dao));

        assertEquals(1, (int) onPool(() -> dao.deleteWorksDrafts(second)));
        assertEquals(List.of("first, edited"), titles(dao));
        // the database outlives a test: the draft box of a later one starts empty
        onPool(() -> dao.deleteWorksDrafts(first));
    }
}
