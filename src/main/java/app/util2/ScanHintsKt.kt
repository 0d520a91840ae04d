/*
 * Shows a centred, padded column with an icon, a title, a body text and a button. The button only
 * dispatches OpenSettingsAction. The texts and icon come from string and drawable resources, and
 * the colours come from the theme.
 */
package app.util2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.camera2.OpenSettingsAction
import app.mvi.ActionDispatcher
import app.support.ActionButton as PrimaryButton

@Composable
fun ScanHints(
    dispatch: ActionDispatcher,
    modifier: Modifier,
) {
    // The caller's modifier comes first, so the 16 dp padding sits inside whatever size and
    // placement the caller sets; vertical centring only shows if that modifier gives the column
    // more height than its content.
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The content description reuses the title string.
        Icon(
            painter = painterResource(2131231003),
            contentDescription = stringResource(2131887118),
            modifier = Modifier
                .padding(bottom = 32.dp)
                .size(52.dp),
            tint = MaterialTheme.colorScheme.primary,
        )

        // Headline style for the title, which uses the same string resource as the icon's content
        // description.
        Text(
            text = stringResource(2131887118),
            modifier = Modifier.padding(bottom = 16.dp),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium,
        )

        // The body text has 32 dp below it, twice the title's 16 dp, which separates the texts
        // from the button.
        Text(
            text = stringResource(2131887117),
            modifier = Modifier.padding(bottom = 32.dp),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )

        // The button only dispatches the permission request (the scanner's actor opens the app's
        // settings, where the camera can be allowed); the screen holds no permission state of its own.
        PrimaryButton(
            text = stringResource(2131887116),
            onClick = { dispatch.dispatch(OpenSettingsAction) },
        )
    }
}
