package cn.evrorio.analysis;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The experiments of the last applied answer (kept in the store across processes), and when each experiment's page was triggered.
 * Pages are keyed (expId, componentsKey).
 */
public class ExpCache {
    private List<ExpResult.Experiment> experiments = new ArrayList<ExpResult.Experiment>();
    /**
     * Concurrent because triggers are added and read without the object's lock.
     */
    private final Map<Pair<String, String>, Long> triggers = new ConcurrentHashMap<Pair<String, String>, Long>();
    private final PrefsStore store;

    /** Starts from the answer the store kept, which becomes the applied one. */
    public ExpCache(PrefsStore store) {
        this.store = store;
        // Saving the stored data back as applied also removes the cached response, so a waiting
        // answer is applied only once.
        update(store.getStoredData());
    }

    public synchronized void update(ExpResult.Data data) {
        // A null answer or list clears the experiments, so findExperiment then finds none.
        this.experiments = (data != null) && (data.experiments != null) ? data.experiments
                : new ArrayList<ExpResult.Experiment>();
        this.store.saveApplied(data);
    }

    public void addTrigger(Pair<String, String> page) {
        // A later trigger of the same page replaces the earlier time.
        this.triggers.put(page, System.currentTimeMillis());
    }

    /**
     * The live map, not a copy: callers see later triggers and can change it.
     */
    public Map<Pair<String, String>, Long> getTriggers() {
        return this.triggers;
    }

    /**
     * The first experiment counting the metric as (componentsKey, expId), the reverse of a page
     * key; null when none does.
     */
    public synchronized Pair<String, String> findExperiment(String metric) {
        // The answer's order decides which experiment wins when several count the metric.
        for (ExpResult.Experiment experiment : this.experiments) {
            if ((experiment.metrics != null) && experiment.metrics.contains(metric)) {
                return Pair.create(experiment.componentsKey, experiment.expId);
            }
        }
        return null;
    }
}
