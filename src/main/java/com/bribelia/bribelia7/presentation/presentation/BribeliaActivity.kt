package com.bribelia.bribelia7.presentation.presentation

import android.os.Build
import android.os.Bundle
import android.view.Window
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.bribelia.bribelia7.presentation.presentation.ui.navigation.BribeliaNavHost
import com.bribelia.bribelia7.presentation.presentation.ui.theme.AppTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class BribeliaActivity:Hilt_BribeliaActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContent, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Becomes true once the navigation host is ready; keeps the splash screen until then
        val start = mutableStateOf(false)

        // The splash is held back only on API 31 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val splashScreen = installSplashScreen()
            // Checked before each frame; the splash stays until BribeliaNavHost sets start to true.
            splashScreen.setKeepOnScreenCondition { !start.value }
        }
        setContent {
            AppTheme {
                BribeliaNavHost(start)
            }
        }
    }


}
