/*
 * Hosts an EventFragment in the activity layout and passes the launching intent's extras to it as
 * its arguments.
 */
package com.bribelia.bribelia7.presentation.presentation.event

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import com.bribelia.bribelia7.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class EventActivity : Hilt_EventActivity(R.layout.activity_event){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val eventFragment = EventFragment()
        eventFragment.arguments = intent.extras
        // The fragment is added only when there is no saved state, because after recreation the
        // fragment manager restores the existing one and adding again would stack a second copy.
        if (savedInstanceState == null){
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                add(R.id.fragment_container_view, eventFragment,"event_fragment")
            }
        }
    }
}
