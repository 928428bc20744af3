// Stand-in for NewPipe Extractor's MediaFormat, which no registry reached here serves:
// only the format that CaptionTrackResolver uses.
package org.schabi.newpipe.extractor

enum class MediaFormat(val suffix: String, val mimeType: String) {
    VTT("vtt", "text/vtt")
}
