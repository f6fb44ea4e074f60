// Stand-in for libAudioEngineAndroid (native audio engine, not served by Maven Central): only the natives the app calls; no audio device, the mic records silence.
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define AE(name) Java_com_zendelix_audioengineandroid_AudioEngine_##name
#define CF(name) Java_net_zendelix_musicapp_Studio_CalibratingFragment_##name
#define BLOCK 4096
#define PI 3.14159265358979

enum { CLIP_LOADED, RECORD_ENDED, RECORD_RENDERING, SONG_ENDED, LOADING_FAILED };

typedef struct { char *path; int pcm, rate, nch; long off, frames; double dur; } Clip;
typedef struct { long id; int clip; double start, dur, pin, pout; int muted, deleted; } Take;
typedef struct { char name[16]; float val; } Param;
typedef struct {
    int ref, enabled, np; char name[24]; Param p[4];
    float z[2][2], env, *dl; long dlen, pos; double phase;
} Fx;
typedef struct { int deleted, muted, ntakes, nfx; long nextTake; float vol, pan; Take *takes; Fx *fx; } Chan;

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t evReady = PTHREAD_COND_INITIALIZER;
static struct {
    char dir[512];
    int rate, stereoIn, running, metroOn, beats, monitor, playing, recording, recTakes;
    int nch, nclips, nextFx, nev, evType[256];
    long recCh, evData[256], files;
    double pos, t0, minDur, recStart, recT0, micT;
    float volIn, volMaster, volMetro, bpm;
    Chan *ch; Clip *clips;
} S = { .rate = 44100, .beats = 4, .bpm = 120, .volIn = 1, .volMaster = 1, .volMetro = 1 };

#define LOCK pthread_mutex_lock(&mu)
#define UNLOCK(env) do { pthread_mutex_unlock(&mu); start_poster(env); } while (0)

static double now(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec + ts.tv_nsec / 1e9;
}

/* ---------- events: queued under the lock, posted in order to EventBus by one engine thread, so they
   reach the main thread after the call that caused them, as from a real audio engine ---------- */

static JavaVM *vm;
static jclass busCls, evCls;
static jmethodID getDefault, post, ctor;

static void queue(int type, long data) {
    if (S.nev < 256) { S.evType[S.nev] = type; S.evData[S.nev++] = data; }
    pthread_cond_signal(&evReady);
}

static void *poster(void *arg) {
    JNIEnv *env;
    int type[256], n;
    long data[256];
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    for (;;) {
        LOCK;
        while (!S.nev) pthread_cond_wait(&evReady, &mu);
        n = S.nev; S.nev = 0;
        memcpy(type, S.evType, n * sizeof *type); memcpy(data, S.evData, n * sizeof *data);
        pthread_mutex_unlock(&mu);
        jobject bus = (*env)->CallStaticObjectMethod(env, busCls, getDefault);
        for (int i = 0; i < n && bus; i++) {
            jobject ev = (*env)->NewObject(env, evCls, ctor, type[i], (jlong) data[i]);
            (*env)->CallVoidMethod(env, bus, post, ev);
            (*env)->ExceptionClear(env);
            (*env)->DeleteLocalRef(env, ev);
        }
        (*env)->ExceptionClear(env);
        if (bus) (*env)->DeleteLocalRef(env, bus);
    }
    return NULL;
}

// Classes are looked up once on an app thread (whose class loader sees them) and kept for the poster.
static void start_poster(JNIEnv *env) {
    static int started;
    pthread_t th;
    LOCK;
    int go = !started;
    started = 1;
    pthread_mutex_unlock(&mu);
    if (!go) return;
    jclass b = (*env)->FindClass(env, "org/greenrobot/eventbus/EventBus");
    jclass e = b ? (*env)->FindClass(env, "com/zendelix/audioengineandroid/AudioEvent") : NULL;
    if (!e) { (*env)->ExceptionClear(env); return; }
    busCls = (*env)->NewGlobalRef(env, b);
    evCls = (*env)->NewGlobalRef(env, e);
    getDefault = (*env)->GetStaticMethodID(env, busCls, "getDefault", "()Lorg/greenrobot/eventbus/EventBus;");
    post = (*env)->GetMethodID(env, busCls, "post", "(Ljava/lang/Object;)V");
    ctor = (*env)->GetMethodID(env, evCls, "<init>", "(IJ)V");
    (*env)->GetJavaVM(env, &vm);
    pthread_create(&th, NULL, poster, NULL);
    pthread_detach(th);
}

/* ---------- audio files ---------- */

static unsigned le(const unsigned char *b, int n) {
    unsigned v = 0;
    while (n--) v = v << 8 | b[n];
    return v;
}

static unsigned long be(const unsigned char *b, int n) {
    unsigned long v = 0;
    for (int i = 0; i < n; i++) v = v << 8 | b[i];
    return v;
}

static void put(unsigned char *b, unsigned v, int n) {
    for (int i = 0; i < n; i++) b[i] = v >> (8 * i);
}

// Finds a child box of an MP4 box range; returns its payload offset and sets *size.
static long mp4_box(FILE *f, long from, long to, const char *type, long *size) {
    unsigned char h[16];
    while (from + 8 <= to && !fseek(f, from, SEEK_SET) && fread(h, 1, 8, f) == 8) {
        long sz = be(h, 4), hdr = 8;
        if (sz == 1 && fread(h + 8, 1, 8, f) == 8) { sz = be(h + 8, 8); hdr = 16; }
        if (sz == 0) sz = to - from;
        if (sz < hdr) break;
        if (!memcmp(h + 4, type, 4)) { *size = sz - hdr; return from + hdr; }
        from += sz;
    }
    return -1;
}

static int add_clip(const char *path, int pcm, int rate, int nch, long off, long frames, double dur) {
    S.clips = realloc(S.clips, (S.nclips + 1) * sizeof(Clip));
    S.clips[S.nclips] = (Clip) { strdup(path), pcm, rate, nch, off, frames, dur };
    return S.nclips++;
}

// Opens an audio file: 16-bit WAV is read for real, MP4/M4A gives its length (as silence), anything
// else is taken as raw 16-bit stereo PCM at the engine rate. Returns -1 when the file can't be read.
static int load_clip(const char *path) {
    for (int i = 0; i < S.nclips; i++)
        if (!strcmp(S.clips[i].path, path)) return i;
    FILE *f = fopen(path, "rb");
    if (!f) return -1;
    unsigned char h[40];
    fseek(f, 0, SEEK_END);
    long size = ftell(f), n = (fseek(f, 0, SEEK_SET), fread(h, 1, 12, f)), sz, p;
    int r = -1;
    if (n == 12 && !memcmp(h, "RIFF", 4) && !memcmp(h + 8, "WAVE", 4)) {
        int bits = 16, rate = S.rate, nch = 1, fmt = 1;
        for (p = 12; p + 8 <= size && !fseek(f, p, SEEK_SET) && fread(h, 1, 8, f) == 8; p += 8 + sz + (sz & 1)) {
            sz = le(h + 4, 4);
            if (!memcmp(h, "fmt ", 4) && fread(h, 1, 16, f) == 16) {
                fmt = le(h, 2); nch = le(h + 2, 2); rate = le(h + 4, 4); bits = le(h + 14, 2);
            } else if (!memcmp(h, "data", 4)) {
                if (sz > size - p - 8) sz = size - p - 8;
                long frames = nch > 0 && bits > 0 ? sz / (nch * bits / 8) : 0;
                r = add_clip(path, (fmt == 1 || fmt == 0xFFFE) && bits == 16, rate, nch, p + 8, frames, rate > 0 ? (double) frames / rate : 0);
                break;
            }
        }
    } else if (n >= 8 && !memcmp(h + 4, "ftyp", 4)) {
        long moov = mp4_box(f, 0, size, "moov", &sz), mvhd = moov < 0 ? -1 : mp4_box(f, moov, moov + sz, "mvhd", &sz);
        if (mvhd >= 0 && !fseek(f, mvhd, SEEK_SET) && fread(h, 1, 32, f) == 32) {
            int v1 = h[0] == 1;
            double scale = be(h + (v1 ? 20 : 12), 4), len = be(h + (v1 ? 24 : 16), v1 ? 8 : 4);
            r = add_clip(path, 0, S.rate, 2, 0, 0, scale > 0 ? len / scale : 0);
        }
    } else
        r = add_clip(path, 1, S.rate, 2, 0, size / 4, size / 4.0 / S.rate);
    fclose(f);
    return r;
}

// Reads n engine-rate stereo frames from frame f0 of the clip (nearest-sample rate conversion).
static void clip_read(int ci, long f0, int n, float *out) {
    memset(out, 0, n * 2 * sizeof(float));
    Clip *c = ci >= 0 && ci < S.nclips ? &S.clips[ci] : NULL;
    if (!c || !c->pcm || c->nch < 1) return;
    long a = f0 < 0 ? 0 : f0, s0 = (long long) a * c->rate / S.rate;
    long s1 = (long long) (f0 + n - 1) * c->rate / S.rate + 1;
    if (s1 > c->frames) s1 = c->frames;
    if (s0 >= s1) return;
    FILE *f = fopen(c->path, "rb");
    if (!f) return;
    unsigned char *b = malloc((s1 - s0) * c->nch * 2);
    fseek(f, c->off + s0 * c->nch * 2, SEEK_SET);
    long got = fread(b, c->nch * 2, s1 - s0, f);
    fclose(f);
    for (long i = a; i < f0 + n; i++) {
        long s = (long long) i * c->rate / S.rate - s0;
        if (s >= got) break;
        unsigned char *x = b + s * c->nch * 2;
        out[(i - f0) * 2] = (short) le(x, 2) / 32768.f;
        out[(i - f0) * 2 + 1] = (short) le(x + (c->nch > 1 ? 2 : 0), 2) / 32768.f;
    }
    free(b);
}

static FILE *wav_open(const char *path) {
    FILE *f = fopen(path, "wb");
    unsigned char h[44] = { 0 };
    if (f) fwrite(h, 1, 44, f);
    return f;
}

static void wav_close(FILE *f, int nch, long frames) {
    unsigned char h[44];
    unsigned data = frames * nch * 2;
    memcpy(h, "RIFF", 4); put(h + 4, 36 + data, 4); memcpy(h + 8, "WAVEfmt ", 8);
    put(h + 16, 16, 4); put(h + 20, 1, 2); put(h + 22, nch, 2); put(h + 24, S.rate, 4);
    put(h + 28, S.rate * nch * 2, 4); put(h + 32, nch * 2, 2); put(h + 34, 16, 2);
    memcpy(h + 36, "data", 4); put(h + 40, data, 4);
    fseek(f, 0, SEEK_SET);
    fwrite(h, 1, 44, f);
    fclose(f);
}

static void wav_write(FILE *f, const float *x, int n) {
    unsigned char b[BLOCK * 4];
    for (int i = 0; i < n; i++) {
        float v = x[i] > 1 ? 1 : x[i] < -1 ? -1 : x[i];
        put(b + 2 * i, (unsigned short) (short) lrintf(v * 32767), 2);
    }
    fwrite(b, 2, n, f);
}

static void new_path(char *out, size_t len, const char *kind, long id) {
    snprintf(out, len, "%s/%s_%ld_%ld_%ld.wav", S.dir, kind, id, (long) time(NULL), ++S.files);
}

/* ---------- song model ---------- */

static Chan *chan(long id) { return id >= 0 && id < S.nch ? &S.ch[id] : NULL; }

static Take *take(Chan *c, long id) {
    if (!c) return NULL;
    Take *last = NULL;
    for (int i = 0; i < c->ntakes; i++) {
        if (c->takes[i].id == id) return &c->takes[i];
        if (!last || c->takes[i].id > last->id) last = &c->takes[i];
    }
    return id == -1 ? last : NULL;
}

static Take *push_take(Chan *c, int at, Take t) {
    c->takes = realloc(c->takes, (c->ntakes + 1) * sizeof(Take));
    memmove(c->takes + at + 1, c->takes + at, (c->ntakes++ - at) * sizeof(Take));
    t.id = c->nextTake++;
    c->takes[at] = t;
    return &c->takes[at];
}

static void move_take(Chan *c, Take *t, int to) {
    Take x = *t;
    int from = t - c->takes;
    if (to < 0) to = 0;
    if (to >= c->ntakes) to = c->ntakes - 1;
    if (from < to) memmove(c->takes + from, c->takes + from + 1, (to - from) * sizeof(Take));
    else memmove(c->takes + to + 1, c->takes + to, (from - to) * sizeof(Take));
    c->takes[to] = x;
}

static double take_end(Take *t) { return t->start + t->dur - t->pout; }

static double chan_end(Chan *c) {
    double e = 0;
    for (int i = 0; c && i < c->ntakes; i++)
        if (!c->takes[i].deleted && take_end(&c->takes[i]) > e) e = take_end(&c->takes[i]);
    return e;
}

static double cur_pos(void) { return S.playing ? S.pos + now() - S.t0 : S.pos; }

static double dur_song(void) {
    double d = S.minDur;
    for (int i = 0; i < S.nch; i++)
        if (!S.ch[i].deleted && chan_end(&S.ch[i]) > d) d = chan_end(&S.ch[i]);
    return S.recording && cur_pos() > d ? cur_pos() : d;
}

static void transport(int play) {
    S.pos = cur_pos();
    S.t0 = now();
    S.playing = play;
}

static void set_pos(double p) {
    double d = dur_song();
    S.pos = p < 0 ? 0 : p > d ? d : p;
    S.t0 = now();
}

// Playback stops by itself at the end of the song (not while recording, which extends it).
static double update(void) {
    double p = cur_pos(), d = dur_song();
    if (S.playing && !S.recording && p >= d) {
        S.pos = d;
        S.playing = 0;
        queue(SONG_ENDED, (long) (d * 1000));
        return d;
    }
    return p;
}

static void rec_start(double start, int takes) {
    Chan *c = chan(S.recCh);
    if (S.recording || (takes && (!c || c->deleted))) return;
    S.recStart = start < 0 ? cur_pos() : start;
    S.recT0 = now();
    S.recording = 1;
    S.recTakes = takes;
    if (!S.playing) transport(1);
}

// No microphone: the recording is silence of the recorded length, written as 16-bit WAV.
static void rec_stop(void) {
    if (!S.recording) return;
    double len = now() - S.recT0;
    int nch = S.stereoIn ? 2 : 1;
    long frames = (long) (len * S.rate);
    char path[640];
    new_path(path, sizeof path, "rec", S.recCh);
    S.pos = cur_pos();
    S.recording = 0;
    FILE *f = wav_open(path);
    if (f) {
        float z[BLOCK] = { 0 };
        for (long i = 0; i < frames * nch; i += BLOCK)
            wav_write(f, z, frames * nch - i < BLOCK ? frames * nch - i : BLOCK);
        wav_close(f, nch, frames);
    }
    int ci = add_clip(path, 1, S.rate, nch, 44, frames, len);
    Chan *c = chan(S.recCh);
    if (S.recTakes && c) {
        Take *t = push_take(c, c->ntakes, (Take) { 0, ci, S.recStart, len, 0, 0, 0, 0 });
        queue(RECORD_ENDED, t->id);
    } else
        queue(RECORD_ENDED, -1);
}

/* ---------- rendering ---------- */

static float prm(Fx *f, const char *name, float def) {
    for (int i = 0; i < f->np; i++)
        if (!strcmp(f->p[i].name, name)) return f->p[i].val;
    return def;
}

static void fx_prepare(Fx *f) {
    float bpm = prm(f, "bpm", S.bpm), R = S.rate;
    memset(f->z, 0, sizeof f->z);
    f->env = 0; f->pos = 0; f->phase = 0;
    if (!strcmp(f->name, "Echo")) f->dlen = prm(f, "beats", 1) * 60 / (bpm > 0 ? bpm : 120) * R;
    else if (!strcmp(f->name, "Reverb")) f->dlen = (0.02 + 0.08 * prm(f, "roomSize", 0.5)) * R;
    else if (!strcmp(f->name, "Flanger")) f->dlen = 0.006 * R;
    else f->dlen = 0;
    if (f->dlen < 1) f->dlen = 1;
    free(f->dl);
    f->dl = calloc(f->dlen * 2, sizeof(float));
}

static float onepole(float hz) { return 1 - expf(-2 * PI * hz / S.rate); }

static void fx_run(Fx *f, float *b, int n) {
    const char *k = f->name;
    float bpm = prm(f, "bpm", S.bpm), gl = powf(10, prm(f, "low", 0) / 20), gm = powf(10, prm(f, "mid", 0) / 20);
    float gh = powf(10, prm(f, "high", 0) / 20);
    for (int i = 0; i < n && f->enabled; i++) {
        float *x = b + 2 * i;
        if (!strcmp(k, "FilterLowPass") || !strcmp(k, "FilterHighPass")) {
            float a = onepole(prm(f, "frequency", 1000));
            for (int c = 0; c < 2; c++) {
                f->z[c][0] += a * (x[c] - f->z[c][0]);
                x[c] = k[6] == 'L' ? f->z[c][0] : x[c] - f->z[c][0];
            }
        } else if (!strcmp(k, "Eq")) {
            float aL = onepole(300), aH = onepole(3000);
            for (int c = 0; c < 2; c++) {
                float lo = f->z[c][0] += aL * (x[c] - f->z[c][0]);
                float lm = f->z[c][1] += aH * (x[c] - f->z[c][1]);
                x[c] = lo * gl + (lm - lo) * gm + (x[c] - lm) * gh;
            }
        } else if (!strcmp(k, "Echo") || !strcmp(k, "Reverb")) {
            int echo = k[0] == 'E';
            float fb = echo ? prm(f, "decay", 0.5) : 0.5 + 0.35 * prm(f, "roomSize", 0.5);
            float mix = echo ? prm(f, "setMix", 0.3) : prm(f, "mix", 0.3);
            for (int c = 0; c < 2; c++) {
                float d = f->dl[f->pos * 2 + c];
                f->dl[f->pos * 2 + c] = x[c] + d * fb;
                x[c] = echo ? x[c] + d * mix : x[c] * (1 - mix) + d * mix;
            }
            f->pos = (f->pos + 1) % f->dlen;
        } else if (!strcmp(k, "Flanger")) {
            double period = prm(f, "lfoBeats", 4) * 60 / (bpm > 0 ? bpm : 120);
            f->phase += 1 / ((period > 0 ? period : 1) * S.rate);
            long d = (0.001 + 0.004 * prm(f, "depth", 0.5) * (0.5 + 0.5 * sin(2 * PI * f->phase))) * S.rate;
            for (int c = 0; c < 2; c++) {
                f->dl[f->pos * 2 + c] = x[c];
                x[c] = 0.5f * (x[c] + f->dl[((f->pos - d + f->dlen) % f->dlen) * 2 + c]);
            }
            f->pos = (f->pos + 1) % f->dlen;
        } else if (!strcmp(k, "Limiter")) {
            float thr = powf(10, prm(f, "thresholdDb", 0) / 20), ceil = powf(10, prm(f, "ceilingDb", 0) / 20);
            float rel = expf(-1 / (fmaxf(prm(f, "releaseSec", 0.1), 0.001) * S.rate));
            float peak = fmaxf(fabsf(x[0]), fabsf(x[1]));
            f->env = fmaxf(peak, f->env * rel);
            for (int c = 0; c < 2; c++)
                x[c] = fmaxf(-ceil, fminf(ceil, f->env > thr ? x[c] * thr / f->env : x[c]));
        }
    }
}

// Renders a channel's takes (later takes in the order cover earlier ones; muted/deleted skipped).
static void render_chan(Chan *c, long f0, int n, float *buf) {
    memset(buf, 0, n * 2 * sizeof(float));
    for (int i = 0; i < c->ntakes; i++) {
        Take *t = &c->takes[i];
        if (t->deleted || t->muted) continue;
        long ts = llround(t->start * S.rate), a = llround((t->start + t->pin) * S.rate);
        long b = llround(take_end(t) * S.rate), lo = a > f0 ? a : f0, hi = b < f0 + n ? b : f0 + n;
        if (lo < hi) clip_read(t->clip, lo - ts, hi - lo, buf + (lo - f0) * 2);
    }
}

// Writes one channel as it is (only) or the whole song through FX, volume, pan, mute and master.
static int render_file(const char *path, Chan *only, double dur) {
    FILE *f = wav_open(path);
    if (!f) return 0;
    long frames = dur > 0 ? (long) (dur * S.rate) : 0;
    float mix[BLOCK * 2], buf[BLOCK * 2];
    for (int c = 0; !only && c < S.nch; c++)
        for (int j = 0; j < S.ch[c].nfx; j++) fx_prepare(&S.ch[c].fx[j]);
    for (long f0 = 0; f0 < frames; f0 += BLOCK) {
        int n = frames - f0 < BLOCK ? frames - f0 : BLOCK;
        memset(mix, 0, sizeof mix);
        for (int c = 0; c < S.nch; c++) {
            Chan *ch = &S.ch[c];
            if (only ? ch != only : ch->deleted || ch->muted) continue;
            render_chan(ch, f0, n, buf);
            for (int j = 0; !only && j < ch->nfx; j++) fx_run(&ch->fx[j], buf, n);
            float g = only ? 1 : ch->vol * S.volMaster;
            float gl = only || ch->pan <= 0.5f ? 1 : 2 * (1 - ch->pan), gr = only || ch->pan >= 0.5f ? 1 : 2 * ch->pan;
            for (int i = 0; i < n; i++) {
                mix[2 * i] += buf[2 * i] * g * gl;
                mix[2 * i + 1] += buf[2 * i + 1] * g * gr;
            }
        }
        wav_write(f, mix, n * 2);
    }
    wav_close(f, 2, frames);
    return 1;
}

// Waveform for the UI: one peak level (0..127) per 20 ms, of a take's whole clip or of a channel.
static int envelope(Chan *c, Take *t, jbyte *out, int len) {
    int win = S.rate / 50, n = 0;
    float buf[BLOCK * 2];
    long total = (long) ((t ? t->dur : chan_end(c)) * S.rate);
    for (long f0 = 0; f0 < total && n < len && win <= BLOCK; f0 += win, n++) {
        if (t) clip_read(t->clip, f0, win, buf);
        else render_chan(c, f0, win, buf);
        float peak = 0;
        for (int i = 0; i < win * 2; i++) peak = fmaxf(peak, fabsf(buf[i]));
        out[n] = (jbyte) (peak * 127);
    }
    return n;
}

static void free_all(void) {
    for (int i = 0; i < S.nch; i++) {
        for (int j = 0; j < S.ch[i].nfx; j++) free(S.ch[i].fx[j].dl);
        free(S.ch[i].takes);
        free(S.ch[i].fx);
    }
    for (int i = 0; i < S.nclips; i++) free(S.clips[i].path);
    free(S.ch); free(S.clips);
    S.ch = NULL; S.clips = NULL;
    S.nch = S.nclips = 0;
}

static void cstr(JNIEnv *env, jstring s, char *out, size_t len) {
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    snprintf(out, len, "%s", c ? c : "");
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

/* ---------- JNI: AudioEngine ---------- */

#define GET(type, name, expr) JNIEXPORT type JNICALL AE(name)(JNIEnv *env, jobject o) { \
    LOCK; type r = (expr); UNLOCK(env); return r; }
#define DO(name, stmt) JNIEXPORT void JNICALL AE(name)(JNIEnv *env, jobject o) { LOCK; stmt; UNLOCK(env); }
#define SET(name, jt, stmt) JNIEXPORT void JNICALL AE(name)(JNIEnv *env, jobject o, jt v) { \
    LOCK; stmt; UNLOCK(env); }
#define GETC(type, name, expr, def) JNIEXPORT type JNICALL AE(name)(JNIEnv *env, jobject o, jlong id) { \
    LOCK; Chan *c = chan(id); type r = c ? (expr) : (def); UNLOCK(env); return r; }
#define SETC(name, jt, stmt) JNIEXPORT void JNICALL AE(name)(JNIEnv *env, jobject o, jlong id, jt v) { \
    LOCK; Chan *c = chan(id); if (c) { stmt; } UNLOCK(env); }

JNIEXPORT jint JNICALL AE(init)(JNIEnv *env, jobject o, jstring dir, jstring tempDir, jint rate, jint frames, jdouble latency) {
    LOCK;
    free_all();
    cstr(env, tempDir, S.dir, sizeof S.dir);
    S.rate = rate > 0 ? rate : 44100;
    S.playing = S.recording = 0;
    S.pos = S.minDur = 0;
    S.recCh = -1;
    S.running = 1;
    S.micT = now();
    UNLOCK(env);
    return 0;
}

GET(jboolean, isInputStereo, S.stereoIn)
SET(setIsInputStereo, jboolean, S.stereoIn = v)
// Latency and click sounds only matter to live output, which this engine doesn't have.
SET(setLatency, jdouble, (void) v)
GET(jboolean, isRunning, S.running)
SET(setVolumeInput, jfloat, S.volIn = v)
GET(jfloat, volumeInput, S.volIn)
SETC(setVolumeChannel, jfloat, c->vol = v)
GETC(jfloat, volumeChannel, c->vol, 0)
GET(jfloat, volumeMaster, S.volMaster)
SET(setVolumeMaster, jfloat, S.volMaster = v)
GET(jfloat, volumeMetronome, S.volMetro)
SET(setVolumeMetronome, jfloat, S.volMetro = v)
SETC(setPanChannel, jfloat, c->pan = v)
GETC(jfloat, getPanChannel, c->pan, 0.5f)
GET(jfloat, bpm, S.bpm)
SET(setBpm, jfloat, if (v > 0) S.bpm = v)
GET(jint, metronomeBeats, S.beats)
SET(setMetronomeBeats, jint, if (v > 0) S.beats = v)
GET(jboolean, metronomeEnabled, S.metroOn)
SET(setMetronomeEnabled, jboolean, S.metroOn = v)
SET(setMetronomeClickTick, jstring, (void) v)
SET(setMetronomeClickTock, jstring, (void) v)
GET(jboolean, isPlaying, (update(), S.playing))
GET(jboolean, isRecording, S.recording)
GET(jboolean, isRecordingTakes, S.recording && S.recTakes)
GET(jfloat, durationSong, dur_song())
GET(jlong, durationSongMs, llround(dur_song() * 1000))
JNIEXPORT jfloat JNICALL AE(setDuration)(JNIEnv *env, jobject o, jfloat end) {
    LOCK; S.minDur = end > 0 ? end : 0; float r = dur_song(); UNLOCK(env); return r;
}
GETC(jfloat, durationChannel, chan_end(c), 0)
GETC(jfloat, durationChannelMs, chan_end(c) * 1000, 0)
JNIEXPORT jint JNICALL AE(numChannels)(JNIEnv *env, jobject o) {
    LOCK; int n = 0;
    for (int i = 0; i < S.nch; i++) n += !S.ch[i].deleted;
    UNLOCK(env); return n;
}
GET(jfloat, position, dur_song() > 0 ? update() / dur_song() : 0)
GET(jfloat, positionSeconds, update())
GET(jfloat, positionMs, update() * 1000)
JNIEXPORT jstring JNICALL AE(positionFormatted)(JNIEnv *env, jobject o) {
    char s[32];
    LOCK; long ms = (long) (update() * 1000); UNLOCK(env);
    snprintf(s, sizeof s, "%02ld:%02ld.%03ld", ms / 60000, ms / 1000 % 60, ms % 1000);
    return (*env)->NewStringUTF(env, s);
}
GET(jboolean, play, (transport(1), S.playing))
GET(jboolean, pause, (rec_stop(), transport(0), !S.playing))
GET(jboolean, togglePlay, (S.playing ? (rec_stop(), transport(0)) : transport(1), S.playing))
SET(seek, jfloat, set_pos(v * dur_song()))
SET(seekMs, jlong, set_pos(v / 1000.0))
SETC(muteChannel, jboolean, c->muted = v)
JNIEXPORT void JNICALL AE(muteTake)(JNIEnv *env, jobject o, jlong id, jlong tid, jboolean mute) {
    LOCK; Take *t = take(chan(id), tid); if (t) t->muted = mute; UNLOCK(env);
}
GETC(jboolean, isMutedChannel, c->muted, 0)

static long add_chan(void) {
    S.ch = realloc(S.ch, (S.nch + 1) * sizeof(Chan));
    S.ch[S.nch] = (Chan) { .vol = 1, .pan = 0.5f };
    return S.nch++;
}

// A new channel (ids in creation order, which is the index the caller passes) holding the clip as take 0 at time 0.
JNIEXPORT jlong JNICALL AE(addClip)(JNIEnv *env, jobject o, jstring file, jlong position) {
    char path[1024];
    cstr(env, file, path, sizeof path);
    LOCK;
    long id = add_chan();
    int ci = load_clip(path);
    if (ci < 0) {
        S.ch[id].nextTake = 1;
        queue(LOADING_FAILED, id);
    } else {
        push_take(&S.ch[id], 0, (Take) { 0, ci, 0, S.clips[ci].dur, 0, 0, 0, 0 });
        queue(CLIP_LOADED, id);
    }
    UNLOCK(env);
    return id;
}

// The file's audio at time 0 trimmed by pin at the start; takeEnd > 0 is the end trim, < 0 the kept length.
JNIEXPORT jlong JNICALL AE(addTake)(JNIEnv *env, jobject o, jstring file, jlong channel, jdouble pin, jdouble takeEnd) {
    char path[1024];
    cstr(env, file, path, sizeof path);
    LOCK;
    Chan *c = chan(channel);
    int ci = c ? load_clip(path) : -1;
    long id = -1;
    if (ci < 0)
        queue(LOADING_FAILED, channel);
    else {
        double dur = S.clips[ci].dur, pout = takeEnd > 0 ? takeEnd : takeEnd < 0 ? fmax(0, dur - pin + takeEnd) : 0;
        id = push_take(c, c->ntakes, (Take) { 0, ci, 0, dur, pin, pout, 0, 0 })->id;
        queue(CLIP_LOADED, id);
    }
    UNLOCK(env);
    return id;
}

JNIEXPORT void JNICALL AE(bringTakeToFront)(JNIEnv *env, jobject o, jlong id, jlong tid) {
    LOCK; Chan *c = chan(id); Take *t = take(c, tid); if (t) move_take(c, t, c->ntakes - 1); UNLOCK(env);
}

JNIEXPORT void JNICALL AE(setTakeOrder)(JNIEnv *env, jobject o, jlong id, jlong tid, jint order) {
    LOCK; Chan *c = chan(id); Take *t = take(c, tid); if (t) move_take(c, t, order); UNLOCK(env);
}

// Deleting is a toggle (undo/redo call it again); report posts CLIP_LOADED for the channel.
JNIEXPORT void JNICALL AE(deleteTake)(JNIEnv *env, jobject o, jlong id, jlong tid, jboolean report) {
    LOCK;
    Take *t = take(chan(id), tid);
    if (t) t->deleted = !t->deleted;
    if (t && report) queue(CLIP_LOADED, id);
    UNLOCK(env);
}

// Cuts the take at `at`: it ends there and the returned new take (placed after it) starts there.
JNIEXPORT jlong JNICALL AE(sliceTake)(JNIEnv *env, jobject o, jlong id, jlong tid, jdouble at) {
    LOCK;
    Chan *c = chan(id);
    Take *t = take(c, tid);
    long r = -1;
    if (t) {
        Take n = *t;
        n.pin += at - (t->start + t->pin);
        t->pout += take_end(t) - at;
        r = push_take(c, t - c->takes + 1, n)->id;
    }
    UNLOCK(env);
    return r;
}

// Same audio and start with other trims; report posts CLIP_LOADED (the caller sets it on the last one).
JNIEXPORT jlong JNICALL AE(duplicateTake)(JNIEnv *env, jobject o, jlong id, jlong tid, jdouble pin, jdouble pout, jboolean report) {
    LOCK;
    Chan *c = chan(id);
    Take *t = take(c, tid);
    long r = -1;
    if (t) {
        Take n = *t;
        n.pin = pin; n.pout = pout; n.deleted = 0;
        r = push_take(c, c->ntakes, n)->id;
        if (report) queue(CLIP_LOADED, r);
    }
    UNLOCK(env);
    return r;
}

// start is the untrimmed start of the take, pin/pout its trims.
JNIEXPORT void JNICALL AE(setTakeTime)(JNIEnv *env, jobject o, jlong id, jlong tid, jdouble start, jdouble pin, jdouble pout) {
    LOCK;
    Take *t = take(chan(id), tid);
    if (t) { t->start = start; t->pin = pin; t->pout = pout; }
    UNLOCK(env);
}

// Pastes a copy of the take into the recording channel, its audible part starting at `at`.
JNIEXPORT jlong JNICALL AE(pasteTake)(JNIEnv *env, jobject o, jlong channel, jlong tid, jdouble at, jboolean move) {
    LOCK;
    Take *t = take(chan(channel), tid);
    Chan *dst = chan(S.recCh);
    long id = -1;
    if (t && dst) {
        Take n = *t;
        n.start = at - n.pin;
        n.deleted = 0;
        if (move) t->deleted = 1;
        id = push_take(dst, dst->ntakes, n)->id;
    }
    UNLOCK(env);
    return id;
}

JNIEXPORT jboolean JNICALL AE(cleanChannel)(JNIEnv *env, jobject o, jlong id) {
    LOCK;
    Chan *c = chan(id);
    for (int i = 0; c && i < c->ntakes; i++)
        if (c->takes[i].id) c->takes[i].deleted = 1;
    UNLOCK(env);
    return c != NULL;
}

// Deleting is a toggle: deleting a deleted channel brings it back.
GETC(jboolean, deleteChannel, (c->deleted = !c->deleted, 1), 0)

// The copy shares the takes' audio and ids; the FX are set again by the caller.
JNIEXPORT jlong JNICALL AE(duplicateChannel)(JNIEnv *env, jobject o, jstring pathDir, jlong channel) {
    LOCK;
    long id = -1;
    if (chan(channel)) {
        Chan src = *chan(channel);
        id = add_chan();
        S.ch[id] = (Chan) { 0, src.muted, src.ntakes, 0, src.nextTake, src.vol, src.pan,
                            malloc(src.ntakes * sizeof(Take) + 1), NULL };
        memcpy(S.ch[id].takes, src.takes, src.ntakes * sizeof(Take));
    }
    UNLOCK(env);
    return id;
}

// Take id -1 means the newest take of the channel.
JNIEXPORT void JNICALL AE(getTakeById)(JNIEnv *env, jobject o, jlong channel, jlong tid, jobject out) {
    LOCK;
    Take *p = take(chan(channel), tid), t = p ? *p : (Take) { .id = -1 };
    UNLOCK(env);
    if (!p || !out) return;
    jclass k = (*env)->GetObjectClass(env, out);
    (*env)->SetLongField(env, out, (*env)->GetFieldID(env, k, "takeId", "J"), t.id);
    (*env)->SetDoubleField(env, out, (*env)->GetFieldID(env, k, "startTime", "D"), t.start);
    (*env)->SetDoubleField(env, out, (*env)->GetFieldID(env, k, "duration", "D"), t.dur);
    (*env)->SetDoubleField(env, out, (*env)->GetFieldID(env, k, "startPadding", "D"), t.pin);
    (*env)->SetDoubleField(env, out, (*env)->GetFieldID(env, k, "endPadding", "D"), t.pout);
    (*env)->SetBooleanField(env, out, (*env)->GetFieldID(env, k, "muted", "Z"), t.muted);
    (*env)->SetBooleanField(env, out, (*env)->GetFieldID(env, k, "deleted", "Z"), t.deleted);
}

static Fx *fx(Chan *c, int ref) {
    for (int i = 0; c && i < c->nfx; i++)
        if (c->fx[i].ref == ref) return &c->fx[i];
    return NULL;
}

JNIEXPORT jint JNICALL AE(createFX)(JNIEnv *env, jobject o, jlong channel, jstring name, jint preset, jboolean enabled) {
    LOCK;
    Chan *c = chan(channel);
    int ref = -1;
    if (c) {
        c->fx = realloc(c->fx, (c->nfx + 1) * sizeof(Fx));
        c->fx[c->nfx] = (Fx) { .ref = ref = ++S.nextFx, .enabled = enabled };
        cstr(env, name, c->fx[c->nfx++].name, sizeof c->fx->name);
    }
    UNLOCK(env);
    return ref;
}

JNIEXPORT void JNICALL AE(setParamFX)(JNIEnv *env, jobject o, jlong channel, jint ref, jstring param, jfloat val) {
    char name[16];
    cstr(env, param, name, sizeof name);
    LOCK;
    Fx *f = fx(chan(channel), ref);
    int i = 0;
    while (f && i < f->np && strcmp(f->p[i].name, name)) i++;
    if (f && i < 4) {
        strcpy(f->p[i].name, name);
        f->p[i].val = val;
        if (i == f->np) f->np++;
    }
    UNLOCK(env);
}

// Effect-pad mapping: x (-1..1) drives intensity, y (-1..1, up is more) drives time/size.
static const struct { const char *filter, *param; float lo, hi; int onY; } FXMAP[] = {
    { "Flanger", "lfoBeats", 1, 16, 1 }, { "Flanger", "depth", 0, 1, 0 },
    { "Eq", "high", -12, 12, 0 }, { "Eq", "mid", -6, 6, 1 }, { "Eq", "low", 12, -12, 0 },
    { "Echo", "setMix", 0, 0.6f, 0 }, { "Echo", "beats", 0.25f, 2, 1 }, { "Echo", "decay", 0.2f, 0.8f, 0 },
    { "Reverb", "mix", 0, 0.7f, 0 }, { "Reverb", "roomSize", 0.2f, 1, 1 },
    { "FilterLowPass", "frequency", 800, 18000, 0 }, { "FilterHighPass", "frequency", 20, 1500, 1 },
    { "FilterLowPass", "resonance", 0.1f, 1, 1 }, { "FilterHighPass", "resonance", 0.1f, 1, 1 },
    { "Limiter", "ceilingDb", 0, 0, 0 }, { "Limiter", "thresholdDb", 0, -12, 0 }, { "Limiter", "releaseSec", 0.05f, 0.5f, 1 },
};

JNIEXPORT jdouble JNICALL AE(getFxValue)(JNIEnv *env, jobject o, jstring effect, jstring filter, jstring param, jdouble x, jdouble y) {
    char fl[24], pa[16];
    cstr(env, filter, fl, sizeof fl);
    cstr(env, param, pa, sizeof pa);
    if (!strcmp(pa, "bpm")) return S.bpm;
    for (unsigned i = 0; i < sizeof FXMAP / sizeof *FXMAP; i++)
        if (!strcmp(FXMAP[i].filter, fl) && !strcmp(FXMAP[i].param, pa)) {
            double u = FXMAP[i].onY ? (1 - y) / 2 : (x + 1) / 2;
            u = u < 0 ? 0 : u > 1 ? 1 : u;
            return FXMAP[i].lo + (FXMAP[i].hi - FXMAP[i].lo) * u;
        }
    return 0;
}

JNIEXPORT void JNICALL AE(enableFX)(JNIEnv *env, jobject o, jlong channel, jint ref, jboolean enable) {
    LOCK; Fx *f = fx(chan(channel), ref); if (f) f->enabled = enable; UNLOCK(env);
}

JNIEXPORT void JNICALL AE(removeFX)(JNIEnv *env, jobject o, jlong channel, jint ref) {
    LOCK;
    Chan *c = chan(channel);
    Fx *f = fx(c, ref);
    if (f) {
        free(f->dl);
        memmove(f, f + 1, (c->nfx-- - (f - c->fx) - 1) * sizeof(Fx));
    }
    UNLOCK(env);
}

JNIEXPORT void JNICALL AE(removeAllFX)(JNIEnv *env, jobject o, jlong channel) {
    LOCK;
    for (Chan *c = chan(channel); c && c->nfx; ) free(c->fx[--c->nfx].dl);
    UNLOCK(env);
}

JNIEXPORT void JNICALL AE(swapFX)(JNIEnv *env, jobject o, jlong channel, jint a, jint b) {
    LOCK;
    Chan *c = chan(channel);
    Fx x;
    if (c && a >= 0 && b >= 0 && a < c->nfx && b < c->nfx) { x = c->fx[a]; c->fx[a] = c->fx[b]; c->fx[b] = x; }
    UNLOCK(env);
}

// Waveform levels at 50 per second: take -1 gives the whole channel, else the take's whole clip.
JNIEXPORT jint JNICALL AE(getPcm)(JNIEnv *env, jobject o, jlong channel, jlong tid, jbyteArray out) {
    int len = out ? (*env)->GetArrayLength(env, out) : 0, n = 0;
    jbyte *b = malloc(len + 1);
    LOCK;
    Chan *c = chan(channel);
    Take *t = tid == -1 ? NULL : take(c, tid);
    if (c && (t || tid == -1)) n = envelope(c, t, b, len);
    UNLOCK(env);
    if (n) (*env)->SetByteArrayRegion(env, out, 0, n, b);
    free(b);
    return n;
}

// Mic levels, one per 20 ms since the last call; without a microphone the level is silence.
JNIEXPORT jint JNICALL AE(fillMicData)(JNIEnv *env, jobject o, jbyteArray out) {
    int len = out ? (*env)->GetArrayLength(env, out) : 0, n = 0;
    LOCK;
    if (S.running) {
        n = (int) ((now() - S.micT) / 0.02);
        S.micT += n * 0.02;
    }
    UNLOCK(env);
    if (n > len) n = len;
    jbyte *b = calloc(n + 1, 1);
    (*env)->SetByteArrayRegion(env, out, 0, n, b);
    free(b);
    return n;
}

DO(start, S.running = 1; S.micT = now())
DO(stop, rec_stop(); transport(0); S.running = 0)

SET(setRecordingChannel, jlong, S.recCh = v)
GET(jlong, recordingChannel, S.recCh)
SET(setMonitorEnabled, jboolean, S.monitor = v)
GET(jboolean, monitorEnabled, S.monitor)

// Plain recording (no take is made) when writeToPCM, else stops it.
JNIEXPORT jboolean JNICALL AE(record)(JNIEnv *env, jobject o, jboolean writeToPCM) {
    LOCK; if (writeToPCM) rec_start(-1, 0); else rec_stop(); jboolean r = S.recording; UNLOCK(env); return r;
}

// Starts (with playback) a take recording on the recording channel at `start` (-1: now), or stops it.
JNIEXPORT jboolean JNICALL AE(toggleRecord)(JNIEnv *env, jobject o, jboolean report, jfloat start) {
    LOCK; if (S.recording) rec_stop(); else rec_start(start, 1); jboolean r = S.recording; UNLOCK(env); return r;
}

DO(unload, S.playing = S.recording = S.running = 0; free_all())

// Mixdown of the whole song to <temp dir>/mix_*.wav (16-bit stereo); "" when it can't be written.
JNIEXPORT jstring JNICALL AE(makeMix)(JNIEnv *env, jobject o) {
    char path[640];
    LOCK;
    new_path(path, sizeof path, "mix", 0);
    int ok = render_file(path, NULL, dur_song());
    if (ok) queue(RECORD_RENDERING, 0);
    UNLOCK(env);
    return (*env)->NewStringUTF(env, ok ? path : "");
}

// The channel's takes from time 0, without volume/pan/FX (they are stored apart), as <temp dir>/channel_*.wav.
JNIEXPORT jstring JNICALL AE(publish)(JNIEnv *env, jobject o, jlong channel) {
    char path[640];
    LOCK;
    Chan *c = chan(channel);
    new_path(path, sizeof path, "channel", channel);
    int ok = c && render_file(path, c, chan_end(c));
    UNLOCK(env);
    return ok ? (*env)->NewStringUTF(env, path) : NULL;
}

/* ---------- JNI: CalibratingFragment ---------- */

static struct { int rate, buffer; long result, stage; } K;

JNIEXPORT void JNICALL CF(InitAudio)(JNIEnv *env, jobject o, jint rate, jint buffer) {
    K.rate = rate > 0 ? rate : 44100;
    K.buffer = buffer > 0 ? buffer : 512;
    K.result = K.stage = 0;
}

// No device to measure: the round trip is one output plus one input buffer, in ms (at least 1).
JNIEXPORT void JNICALL CF(CalculateLatency)(JNIEnv *env, jobject o) {
    if (!K.rate) return;
    K.result = lround(2000.0 * K.buffer / K.rate);
    if (K.result < 1) K.result = 1;
    K.stage = 2;
}

// Publishes input level (silence: 0), result and stage into the fragment's fields.
JNIEXPORT void JNICALL CF(UpdateStatus)(JNIEnv *env, jobject o) {
    jclass k = (*env)->GetObjectClass(env, o);
    (*env)->SetLongField(env, o, (*env)->GetFieldID(env, k, "volume", "J"), 0);
    (*env)->SetLongField(env, o, (*env)->GetFieldID(env, k, "result", "J"), K.result);
    (*env)->SetLongField(env, o, (*env)->GetFieldID(env, k, "currentStage", "J"), K.stage);
}

JNIEXPORT void JNICALL CF(Cleanup)(JNIEnv *env, jobject o) {
    memset(&K, 0, sizeof K);
}
