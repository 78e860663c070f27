/*
 * Feeds DeviantArtParser.parsePage a browse page with three image deviations and one video
 * deviation. It checks which entries land in items and which in live, the paging offset, and that
 * text that is not JSON gives null.
 */
package com.talvinex.hegemonlauncher.wallpaper

import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 46: a DeviantArt browse page is split into downloadable static wallpapers and live video
 * wallpapers; mature or too-small deviations are dropped.
 */
@RunWith(RobolectricTestRunner::class)
class DeviantArtParserTest {
    @Test
    fun parsesStaticAndLive() {
        // Shared author and downloadable flag, spliced into each entry so that only the checked
        // fields differ between entries.
        val author = """"author":{"username":"artist"},"is_downloadable":true"""
        val json = """
            {"has_more":true,"next_offset":24,"results":[
              {"deviationid":"A1","title":"Peaks","url":"https://www.deviantart.com/a/1",$author,
               "content":{"src":"https://images.example/a1.jpg","width":1920,"height":1080},
               "thumbs":[{"src":"https://images.example/a1_300.jpg","width":300}]},
              {"deviationid":"A2","title":"Small","url":"https://www.deviantart.com/a/2",$author,
               "content":{"src":"https://images.example/a2.jpg","width":800,"height":600}},
              {"deviationid":"A3","title":"Adult","url":"https://www.deviantart.com/a/3",$author,"is_mature":true,
               "content":{"src":"https://images.example/a3.jpg","width":1920,"height":1080}},
              {"deviationid":"V1","title":"Loop","url":"https://www.deviantart.com/v/1",$author,
               "preview":{"src":"https://images.example/v1.jpg"},
               "videos":[{"src":"https://videos.example/v1_720.mp4","quality":"720p","filesize":5000000,"duration":12}]}
            ]}
        """.trimIndent()
        val page = DeviantArtParser.parsePage(json)
        assertNotNull(page)
        page!!
        // A2 at 800x600 is dropped as too small and the mature A3 is dropped, leaving A1; V1 has
        // videos instead of content and goes to live.
        assertEquals(listOf("A1"), page.items.map { it.id })
        // The thumbnail comes from thumbs, not from content.
        assertEquals("https://images.example/a1_300.jpg", page.items[0].thumbnailUrl)
        assertEquals(listOf("V1"), page.live.map { it.id })
        // Height 720 matches the video's "720p" quality; the entry gives no other height.
        assertEquals(720, page.live[0].height)
        assertEquals(24, page.nextOffset)
        assertFalse(DeviantArtParser.parsePage("not json") != null)
    }
}
