package tw.com.fenvavik.evrotix.service

import android.content.Intent

class VoiceExtra(private val keyword: String) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        // Receivers must read the keyword back under the same "Voice" key.
        intent.putExtra("Voice", keyword)
    }
}
