/*
 * Declares, once at class load, the list of local experiments, which holds a single config built
 * from the test experiment key, a range and two weighted variants.
 */
package app.consent;

import preference.PreferenceKey;

import com.quarinix.domain.common.LocalExperiments;
import com.quarinix.feature.abtesting.api.LocalExperimentConfig;

import java.util.List;

import kotlin.ranges.IntRange;

public abstract class LocalExperimentsHolder {

    /**
     * The list comes from listOf with one element and is read-only, so trying to add or remove
     * entries throws UnsupportedOperationException.
     */
    public static final List experiments;

    static {
        // The range given below is inclusive at both ends, so it covers 51 values, 0 through 50.
        PreferenceKey testLocalExperiment_20_30_50 = LocalExperiments.INSTANCE.getTestLocalExperiment_20_30_50();
        // The variant weights are 40 and 60, which add up to 100. The range runs from 0 to 50.
        experiments = kotlin.collections.CollectionsKt.listOf(new LocalExperimentConfig(testLocalExperiment_20_30_50, new IntRange(0, 50), kotlin.collections.CollectionsKt.listOf(new LocalExperimentConfig.Variant[]{new LocalExperimentConfig.Variant(40, "group_1_20"), new LocalExperimentConfig.Variant(60, "group_2_30")})));
    }
}
