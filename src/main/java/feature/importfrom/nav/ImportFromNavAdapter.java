/*
 * Implements ImportFromNavPort by returning, on each previewRoute call, the Event that
 * PreviewRegistry.INSTANCE.route builds from fresh PreviewScreenParams targeting Viewer, with a
 * false flag and three nulls.
 */
package feature.importfrom.nav;

import com.quarinix.feature.importfrom.api.dependencies.ImportFromNavPort;
import com.quarinix.feature.preview.api.PreviewRegistry;
import com.quarinix.feature.preview.api.PreviewScreenParams;

import app.events.Event;

public final class ImportFromNavAdapter implements ImportFromNavPort {

    @Override
    public final Event previewRoute() {
        return PreviewRegistry.INSTANCE.route(new PreviewScreenParams(
                null,
                null,
                false,
                null,
                PreviewScreenParams.TargetScreen.Viewer
        ));
    }
}
