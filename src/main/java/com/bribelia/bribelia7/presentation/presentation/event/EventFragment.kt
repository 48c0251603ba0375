/*
 * Shows an event's web page in a WebView beneath a Compose top bar that has back, favourite and
 * share actions. onCreate copies the "url" and "event" arguments into the ViewModel, and
 * onCreateView, which runs later, reads the URL from there to load the page. The WebView reference
 * in web is shared by the system back handler and the top bar, which both walk back through the
 * WebView history before finishing the activity. The favourite icon follows the ViewModel's
 * favoriteEventState, and share builds its text from the page currently shown.
 */
package com.bribelia.bribelia7.presentation.presentation.event

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.bribelia.bribelia7.R
import com.bribelia.bribelia7.databinding.FragmentWebBinding
import com.bribelia.bribelia7.presentation.presentation.ui.theme.AppTheme
import com.bribelia.bribelia7.presentation.repository.vo.FavoriteEvent
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class EventFragment : Hilt_EventFragment(R.id.web_layout) {

    /**
     * Nullable and public. It is set in onCreateView and read later by the back callback and the
     * TopBar click handlers.
     */
    var web: WebView? = null

    private var _binding: FragmentWebBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment, so the url and event set in onCreate are still there when
     * onCreateView reads them.
     */
    val viewModel: EventViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "url" argument becomes the literal string "null", because toString on a null
        // String? returns "null". The WebView then loads that string.
        viewModel.url = arguments?.getString("url").toString()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The typed getParcelable overload exists only from API 33. Older devices use the
            // untyped call, which infers FavoriteEvent from setEvent's parameter.
            viewModel.setEvent(arguments?.getParcelable("event", FavoriteEvent::class.java))
        } else {
            viewModel.setEvent(arguments?.getParcelable("event"))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWebBinding.inflate(inflater, container, false)
        val root: View = binding.root

        // The toolbar is a ComposeView inside the inflated layout. It receives the TopBar
        // composable wrapped in the app theme.
        root.findViewById<ComposeView>(R.id.Toolbar).setContent {
            AppTheme {
                TopBar(viewModel = viewModel)
            }
        }

        web = root.findViewById(R.id.webView)
        // CookieManager is process-wide, so enabling cookies here affects every WebView in the
        // app. The next line also allows third-party cookies for this WebView.
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(web, true)
        web?.let {
            it.settings.javaScriptEnabled = true
            it.webChromeClient = WebChromeClient()
            it.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    // Only http and https links whose URL lacks "bribelia7" leave the WebView and
                    // open through an external ACTION_VIEW handler. Returning false lets the
                    // WebView load everything else itself.
                    if (request.url.toString().contains("bribelia7").not() && request.url.toString()
                            .startsWith("http")
                    ) {
                        val intent = Intent(Intent.ACTION_VIEW, request.url)
                        startActivity(intent)
                        return true
                    } else {
                        return false
                    }
                }

            }
            // Loads the URL from the ViewModel, so the page is set by the fragment arguments and
            // not by any saved WebView state.
            it.loadUrl(viewModel.url)
        }

        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // does not pile up if the view is created again.
        val callback = object : OnBackPressedCallback(
            true // default to enabled
        ) {
            override fun handleOnBackPressed() {
                if (web?.canGoBack() == true) {
                    web!!.goBack()
                } else {
                    // With no WebView history left, the whole activity is finished instead of only
                    // popping this fragment.
                    activity?.finish()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @Composable
    fun TopBar(viewModel: EventViewModel) {
        // The scope only wraps the back-button logic. It runs the same WebView-history check as
        // the system back callback.
        val scope = rememberCoroutineScope()
        TopAppBar(
            title = {},
            backgroundColor = Color.White,
            contentColor = Color.Black,
            actions = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(
                        modifier = Modifier.weight(1f),
                        onClick = {
                            scope.launch {
                                if (web?.canGoBack() == true) {
                                    web!!.goBack()
                                } else {
                                    activity?.finish()
                                }
                            }
                        }) {
                        Icon(
                            Icons.Filled.ArrowBack,
                            contentDescription = "exit fullscreen"
                        )
                    }
                    // The back button has weight 1, this spacer 2 and the trailing spacer 1, so
                    // the fixed 100dp logo sits left of centre. The star and share buttons take
                    // only their natural width.
                    Spacer(modifier = Modifier.weight(2f))
                    Image(
                        painter = painterResource(id = R.drawable.ic_logo_bribelia7_avatar_min),
                        contentDescription = "Logo", modifier = Modifier
                            .width(100.dp), contentScale = ContentScale.Crop
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    // collectAsState recomposes the bar whenever favoriteEventState emits. A click
                    // only asks the ViewModel to add or delete, and the icon changes only when the
                    // state flow reports the new value.
                    when (viewModel.favoriteEventState.collectAsState().value) {
                        EventViewModel.FavoriteEventState.NotFavorite -> {
                            IconButton(onClick = { viewModel.addEventToFavourites() }) {
                                Icon(Icons.Default.StarOutline, contentDescription = "add favourite")
                            }
                        }
                        EventViewModel.FavoriteEventState.Favorite -> {
                            IconButton(onClick = { viewModel.deleteFavourite() }) {
                                Icon(Icons.Default.Star, contentDescription = "delete favourite")
                            }
                        }
                    }
                    // The click handler returns without sharing if there is no WebView or no
                    // current URL.
                    IconButton(
                        onClick = {
                            val url = (web ?: return@IconButton).url ?: return@IconButton
                            val data: String = url.substring(0, url.length - 2)
                            val lang = data.substring(data.length - 2)
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.type = "text/plain"
                            if (lang == "pl") {
                                // The "pl" branch uses a subject and text that leave out the event
                                // name.
                                val sub = "Интересное место"
                                val txt = "Интересное место - $data"
                                intent.putExtra(Intent.EXTRA_SUBJECT, sub)
                                intent.putExtra(Intent.EXTRA_TEXT, txt)
                            } else {
                                val sub = "Интересное событие "
                                // Puts the event name in quotes. If the ViewModel holds no event,
                                // the template inserts the literal text null.
                                val txt = "Интересное событие \"${viewModel.event.value?.name}\" - $data"
                                intent.putExtra(Intent.EXTRA_SUBJECT, sub)
                                intent.putExtra(Intent.EXTRA_TEXT, txt)
                            }
                            startActivity(Intent.createChooser(intent, "Отправить"))
                        }
                    ) {
                        Icon(Icons.Default.Share, contentDescription = "share")
                    }
                }
            }
        )
    }
}
