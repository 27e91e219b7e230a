/*
 * Reschedules stored work: rescheduleAll runs three queries between workDatabase.b() and a
 * finally-guarded workDatabase.l(), stamps two of the result lists with the current time, then
 * hands the lists to schedulers split by isLimited().
 */
package unnamed;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkSpec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SchedulerHelper {
    public static final String TAG = LogTagger.tag("Schedulers");

    public static void markScheduled(WorkSpecStore workSpecDao, TimeSource clock, List allWorkSpecs) {
        // All specs in one call share a single System.currentTimeMillis() stamp, passed with each
        // spec's a field.
        if (allWorkSpecs.size() > 0) {
            long currentTimeMillis = System.currentTimeMillis();
            Iterator it = allWorkSpecs.iterator();
            while (it.hasNext()) {
                workSpecDao.markScheduled(((WorkSpec) it.next()).a, currentTimeMillis);
            }
        }
    }

    public static void rescheduleAll(WorkConfig configuration, WorkDatabase workDatabase, List schedulers) {
        // Null or empty schedulers return before the database is touched.
        if (schedulers != null) {
            if (!schedulers.isEmpty()) {
                WorkSpecStore workSpecDao = workDatabase.w();
                new ArrayList();
                workDatabase.b();
                List unfinished;
                List unfinishedInstant;
                try {
                    LocalDatabase _db = workSpecDao.db;
                    LocalDatabase _db2 = workSpecDao.db;
                    List running = (List) DbQueries.runQuery(_db, true, false, new WorkSpecQuery((byte) 4));
                    markScheduled(workSpecDao, (TimeSource) configuration.clock, running);
                    unfinished = (List) DbQueries.runQuery(_db2, true, false, new WorkSpecQuery((byte) 7));
                    unfinishedInstant = (List) DbQueries.runQuery(_db2, true, false, new WorkSpecQuery((byte) 9));
                    markScheduled(workSpecDao, (TimeSource) configuration.clock, unfinishedInstant);
                    // The first query's specs are appended to the third list, so both go to
                    // limited schedulers together; the second list's specs are not marked
                    // scheduled here.
                    unfinishedInstant.addAll(running);
                    workDatabase.p();
                } finally {
                    workDatabase.l();
                }
                // Schedulers whose isLimited() is true get the combined marked list first, then
                // the others get the second query's list.
                notifySchedulers(unfinishedInstant, schedulers, true);
                notifySchedulers(unfinished, schedulers, false);
            }
        }
    }

    public static void notifySchedulers(List allWork, List schedulers, boolean isEligibleScheduler) {
        // Empty work makes no schedule calls; otherwise one array is built and the same array goes
        // to every matching scheduler.
        if (!allWork.isEmpty()) {
            WorkSpec[] working = (WorkSpec[]) allWork.toArray((new WorkSpec[allWork.size()]));
            Iterator it = schedulers.iterator();
            while (it.hasNext()) {
                WorkScheduler scheduler = (WorkScheduler) it.next();
                if (scheduler.isLimited() == isEligibleScheduler) {
                    scheduler.schedule(working);
                }
            }
        }
    }
}
