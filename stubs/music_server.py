#!/usr/bin/env python3
"""Stand-in for the music service the app talks to, which can't be reached here.

Serves JSON computed from each request and the catalog it ships (catalog.json beside it):
  /trending?limit=N                 tracks, most played first
  /home                             one section per genre
  /genre?name=G&limit=N             tracks of genre G
  /related?videoId=V&limit=N        tracks by V's artist or in V's genre, without V
                                    (with music=0: by V's artist only)
  /artist?channelId=C&limit=N       tracks of artist C, most played first
  /search/playlists?q=Q&limit=N     playlists whose title holds one of Q's words
  /playlist?id=P                    a playlist with its tracks
  /collaborators?videoId=V          the channels that made V together
  /lyrics?videoId=V                 V's lyrics, as the catalog holds them
  /stream?videoId=V                 a silent WAV as long as V
Unknown ids answer 404. Usage: python3 stubs/music_server.py PORT
"""
import json
import os
import struct
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "catalog.json")) as f:
    CATALOG = json.load(f)
ARTISTS = {a["channelId"]: a for a in CATALOG["artists"]}
TRACKS = {t["videoId"]: t for t in CATALOG["tracks"]}
PLAYLISTS = {p["id"]: p for p in CATALOG["playlists"]}


def track_json(t):
    return {"videoId": t["videoId"], "title": t["title"], "artist": ARTISTS[t["channelId"]]["name"],
            "channelId": t["channelId"], "duration": t["duration"], "genre": t["genre"],
            "thumbnailUrl": "https://img.flow.test/%s.jpg" % t["videoId"]}


def playlist_json(p, with_tracks=False):
    tracks = [TRACKS[v] for v in p["tracks"]]
    out = {"id": p["id"], "title": p["title"], "author": p["author"], "trackCount": len(tracks),
           "thumbnailUrl": "https://img.flow.test/%s.jpg" % tracks[0]["videoId"] if tracks else ""}
    if with_tracks:
        out["tracks"] = [track_json(t) for t in tracks]
    return out


def silent_wav(seconds, rate=8000):
    frames = int(seconds * rate)
    header = b"RIFF" + struct.pack("<I", 36 + frames) + b"WAVEfmt " + \
        struct.pack("<IHHIIHH", 16, 1, 1, rate, rate, 1, 8) + b"data" + struct.pack("<I", frames)
    return header + b"\x80" * frames


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        limit = int(q.get("limit", "50"))
        route = url.path.rstrip("/")
        if route == "/trending":
            tracks = sorted(CATALOG["tracks"], key=lambda t: -t["plays"])
            return self.send_json([track_json(t) for t in tracks[:limit]])
        if route == "/home":
            genres = sorted({t["genre"] for t in CATALOG["tracks"]})
            return self.send_json([{"title": g, "subtitle": "%s picks" % g, "browseId": "genre:" + g,
                                    "tracks": [track_json(t) for t in CATALOG["tracks"] if t["genre"] == g]}
                                   for g in genres])
        if route == "/genre":
            name = q.get("name", "").lower()
            return self.send_json([track_json(t) for t in CATALOG["tracks"] if t["genre"].lower() == name][:limit])
        if route == "/artist" and q.get("channelId") in ARTISTS:
            tracks = sorted((t for t in CATALOG["tracks"] if t["channelId"] == q["channelId"]), key=lambda t: -t["plays"])
            return self.send_json([track_json(t) for t in tracks[:limit]])
        if route == "/search/playlists":
            words = {w for w in q.get("q", "").lower().split() if w}
            found = [p for p in CATALOG["playlists"] if words & set(p["title"].lower().split())]
            return self.send_json([playlist_json(p) for p in found[:limit]])
        video = TRACKS.get(q.get("videoId", ""))
        if route == "/related" and video:
            by_genre = q.get("music", "1") != "0"
            related = [t for t in CATALOG["tracks"] if t is not video and
                       (t["channelId"] == video["channelId"] or by_genre and t["genre"] == video["genre"])]
            return self.send_json([track_json(t) for t in related[:limit]])
        if route == "/collaborators" and video:
            ids = CATALOG["collaborations"].get(video["videoId"], [video["channelId"]])
            return self.send_json([{"channelId": i, "name": ARTISTS[i]["name"]} for i in ids])
        if route == "/lyrics" and video and video["videoId"] in CATALOG["lyrics"]:
            return self.send_json(CATALOG["lyrics"][video["videoId"]])
        if route == "/stream" and video:
            return self.send_body(silent_wav(video["duration"]), "audio/wav")
        if route == "/playlist" and q.get("id") in PLAYLISTS:
            return self.send_json(playlist_json(PLAYLISTS[q["id"]], with_tracks=True))
        self.send_error(404)

    def send_json(self, value):
        self.send_body(json.dumps(value).encode(), "application/json")

    def send_body(self, body, content_type):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("localhost", int(sys.argv[1])), Handler)
    print("music stand-in on port %d" % server.server_port, flush=True)
    server.serve_forever()
