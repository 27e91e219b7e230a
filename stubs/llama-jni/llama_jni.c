/*
 * Plain stand-in for the native llama-jni library (a llama.cpp wrapper),
 * which is not available here. It does no real inference: "generation"
 * echoes the words of the last user turn of the prompt, one per token.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define MAX_MODELS 64
#define DEFAULT_CTX 2048
#define DEFAULT_MAX_TOKENS 256
#define TOKEN_DELAY_NS 20000000L

enum { STOP_UNKNOWN, STOP_EOG, STOP_MAX_TOKENS, STOP_CANCELLED, STOP_ERROR, STOP_CTX_OVERFLOW };

typedef struct {
    int refs;           /* table reference + users; guarded by table_lock */
    int unloaded;
    int cancel;         /* accessed with __atomic builtins */
    int ctx_len;
    int stop_reason;
    int gen_calls;      /* generate calls since last clearKVCache */
    char **vocab;
    int vocab_len, vocab_cap;
    jlong perf[7];
} Model;

static Model *table[MAX_MODELS];
static pthread_mutex_t table_lock = PTHREAD_MUTEX_INITIALIZER;

static long long now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (long long)ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

static int is_space(char c) {
    return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\v' || c == '\f';
}

/* Looks up a handle and takes a reference; NULL for unknown handles. */
static Model *get_model(jlong handle) {
    Model *m = NULL;
    pthread_mutex_lock(&table_lock);
    if (handle >= 1 && handle <= MAX_MODELS && table[handle - 1] != NULL) {
        m = table[handle - 1];
        m->refs++;
    }
    pthread_mutex_unlock(&table_lock);
    return m;
}

static void free_model(Model *m) {
    for (int i = 0; i < m->vocab_len; i++) free(m->vocab[i]);
    free(m->vocab);
    free(m);
}

static void put_model(Model *m) {
    pthread_mutex_lock(&table_lock);
    int last = --m->refs == 0;
    pthread_mutex_unlock(&table_lock);
    if (last) free_model(m);
}

/* Returns the id of a word, appending it to the vocabulary if new; -1 on OOM.
 * Caller holds table_lock. */
static int vocab_id(Model *m, const char *word, size_t len) {
    for (int i = 0; i < m->vocab_len; i++)
        if (strlen(m->vocab[i]) == len && memcmp(m->vocab[i], word, len) == 0) return i;
    if (m->vocab_len == m->vocab_cap) {
        int cap = m->vocab_cap ? m->vocab_cap * 2 : 64;
        char **v = realloc(m->vocab, cap * sizeof *v);
        if (v == NULL) return -1;
        m->vocab = v;
        m->vocab_cap = cap;
    }
    char *copy = malloc(len + 1);
    if (copy == NULL) return -1;
    memcpy(copy, word, len);
    copy[len] = '\0';
    m->vocab[m->vocab_len] = copy;
    return m->vocab_len++;
}

/* Advances *p to the next whitespace-separated word within [*p, end);
 * returns its start and sets *len, or NULL when no word is left. */
static const char *next_word(const char **p, const char *end, size_t *len) {
    const char *s = *p;
    while (s < end && is_space(*s)) s++;
    if (s >= end) return NULL;
    const char *e = s;
    while (e < end && !is_space(*e)) e++;
    *len = (size_t)(e - s);
    *p = e;
    return s;
}

static int count_words(const char *s, const char *end) {
    int n = 0;
    size_t len;
    while (next_word(&s, end, &len) != NULL) n++;
    return n;
}

/* Parses "max_gen_tokens" : <int> from s; returns 1 and sets *out if found. */
static int find_max_tokens(const char *s, int *out) {
    const char *key = "\"max_gen_tokens\"";
    for (const char *p = strstr(s, key); p != NULL; p = strstr(p + 1, key)) {
        const char *q = p + strlen(key);
        while (is_space(*q)) q++;
        if (*q != ':') continue;
        q++;
        char *end;
        long v = strtol(q, &end, 10);
        if (end != q) {
            *out = (int)v;
            return 1;
        }
    }
    return 0;
}

JNIEXPORT jlong JNICALL Java_org_briviza_localguide_native_1_LlamaJNI_loadModel(
        JNIEnv *env, jobject thiz, jstring path, jboolean use_mmap, jint context_length,
        jint threads, jint gpu_layers) {
    (void)thiz; (void)use_mmap; (void)threads; (void)gpu_layers;
    if (path == NULL) return -1;
    long long start = now_ms();
    const char *cpath = (*env)->GetStringUTFChars(env, path, NULL);
    if (cpath == NULL) return -1;
    FILE *f = fopen(cpath, "rb");
    (*env)->ReleaseStringUTFChars(env, path, cpath);
    if (f == NULL) return -1;
    char magic[4];
    size_t got = fread(magic, 1, 4, f);
    fclose(f);
    if (got != 4 || memcmp(magic, "GGUF", 4) != 0) return -1;

    Model *m = calloc(1, sizeof *m);
    if (m == NULL) return -1;
    m->refs = 1;
    m->ctx_len = context_length > 0 ? context_length : DEFAULT_CTX;
    m->perf[4] = now_ms() - start;
    pthread_mutex_lock(&table_lock);
    for (int i = 0; i < MAX_MODELS; i++) {
        if (table[i] == NULL) {
            table[i] = m;
            pthread_mutex_unlock(&table_lock);
            return i + 1;
        }
    }
    pthread_mutex_unlock(&table_lock);
    free(m);
    return -1;
}

JNIEXPORT void JNICALL Java_org_briviza_localguide_native_1_LlamaJNI_unloadModel(
        JNIEnv *env, jobject thiz, jlong handle) {
    (void)env; (void)thiz;
    Model *m = NULL;
    pthread_mutex_lock(&table_lock);
    if (handle >= 1 && handle <= MAX_MODELS && table[handle - 1] != NULL) {
        m = table[handle - 1];
        table[handle - 1] = NULL;
    }
    pthread_mutex_unlock(&table_lock);
    if (m != NULL) {
        __atomic_store_n(&m->cancel, 1, __ATOMIC_SEQ_CST); /* stop a running generate */
        put_model(m);
    }
}

JNIEXPORT jstring JNICALL Java_org_briviza_localguide_native_1_LlamaJNI_generate(
        JNIEnv *env, jobject thiz, jlong handle, jstring prompt, jstring template_,
        jobject callback) {
    (void)thiz;
    Model *m = get_model(handle);
    if (m == NULL) return (*env)->NewStringUTF(env, "");
    __atomic_store_n(&m->cancel, 0, __ATOMIC_SEQ_CST);

    const char *p = prompt ? (*env)->GetStringUTFChars(env, prompt, NULL) : NULL;
    const char *t = template_ ? (*env)->GetStringUTFChars(env, template_, NULL) : NULL;
    const char *ps = p ? p : "";
    int max_tokens = DEFAULT_MAX_TOKENS;
    if (!(t && find_max_tokens(t, &max_tokens))) find_max_tokens(ps, &max_tokens);

    /* The text to answer: the last ChatML user turn, or the whole prompt. */
    const char *begin = ps, *end = ps + strlen(ps);
    const char *marker = "<|im_start|>user";
    for (const char *q = strstr(ps, marker); q != NULL; q = strstr(q + 1, marker))
        begin = q + strlen(marker);
    if (begin != ps) {
        if (*begin == '\r') begin++;
        if (*begin == '\n') begin++;
        const char *close = strstr(begin, "<|im_end|>");
        if (close != NULL) end = close;
    }

    long long t0 = now_ms();
    int prompt_tokens = count_words(ps, ps + strlen(ps));
    long long prompt_ms = now_ms() - t0;

    char *out = calloc(1, (size_t)(end - begin) + 2);
    size_t out_len = 0;
    int emitted = 0, reason = STOP_EOG;
    t0 = now_ms();
    if (out == NULL) {
        reason = STOP_ERROR;
    } else if (prompt_tokens > m->ctx_len) {
        reason = STOP_CTX_OVERFLOW;
    } else {
        jmethodID invoke = NULL;
        if (callback != NULL) {
            jclass cls = (*env)->GetObjectClass(env, callback);
            invoke = (*env)->GetMethodID(env, cls, "invoke", "(Ljava/lang/Object;)Ljava/lang/Object;");
            (*env)->DeleteLocalRef(env, cls);
            if (invoke == NULL) (*env)->ExceptionClear(env);
        }
        const char *cur = begin;
        size_t len;
        const char *word;
        while (reason == STOP_EOG && (word = next_word(&cur, end, &len)) != NULL) {
            if (emitted >= max_tokens) { reason = STOP_MAX_TOKENS; break; }
            if (emitted > 0) {
                struct timespec delay = { 0, TOKEN_DELAY_NS };
                nanosleep(&delay, NULL);
            }
            if (__atomic_load_n(&m->cancel, __ATOMIC_SEQ_CST)) { reason = STOP_CANCELLED; break; }
            if (emitted > 0) out[out_len++] = ' ';
            char *piece = out + out_len;
            memcpy(piece, word, len);
            out_len += len;
            out[out_len] = '\0';
            emitted++;
            if (invoke == NULL) continue;
            jstring js = (*env)->NewStringUTF(env, emitted > 1 ? piece - 1 : piece);
            if (js != NULL) {
                jobject r = (*env)->CallObjectMethod(env, callback, invoke, js);
                if (r != NULL) (*env)->DeleteLocalRef(env, r);
                (*env)->DeleteLocalRef(env, js);
            }
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionDescribe(env); /* prints to stderr */
                (*env)->ExceptionClear(env);
                fprintf(stderr, "llama-jni stub: callback threw, generation stopped\n");
                reason = STOP_ERROR;
            }
        }
    }
    long long gen_ms = now_ms() - t0;

    if (p) (*env)->ReleaseStringUTFChars(env, prompt, p);
    if (t) (*env)->ReleaseStringUTFChars(env, template_, t);

    pthread_mutex_lock(&table_lock);
    m->stop_reason = reason;
    m->gen_calls++;
    m->perf[0] = prompt_ms;
    m->perf[1] = prompt_tokens;
    m->perf[2] = gen_ms;
    m->perf[3] = emitted;
    m->perf[5] = m->gen_calls > 1 ? m->gen_calls - 1 : 0;
    m->perf[6] = 1;
    pthread_mutex_unlock(&table_lock);
    put_model(m);

    jstring result = (*env)->NewStringUTF(env, out ? out : "");
    free(out);
    return result;
}

JNIEXPORT void JNICALL Java_org_briviza_localguide_native_1_LlamaJNI_cancelGeneration(
        JNIEnv *env, jobject thiz, jlong handle) {
    (void)env; (void)thiz;
    Model *m = get_model(handle);
    if (m == NULL) return;
    __atomic_store_n(&m->cancel, 1, __ATOMIC_SEQ_CST);
    put_model(m);
}

JNIEXPORT void JNICALL Java_org_briviza_localguide_native_1_LlamaJNI_setContextLength(
        JNIEnv *env, jobject thiz, jlong handle, jint length) {
    (void)env; (void)thiz;
    Model *m = get_model(handle);
    if (m == NULL) return;
    pthread_mutex_lock(&table_lock);
    m->ctx_len = length > 0 ? length : DEFAULT_CTX;
    pthread_mutex_unlock(&table_lock);
    put_model(m);
}

JNIEXPORT void JNICALL Java_org_briviza_localguide_native_1_LlamaJNI_clearKVCache(
        JNIEnv *env, jobject thiz, jlong handle) {
    (void)env; (void)thiz;
    Model *m = get_model(handle);
    if (m == NULL) return;
    pthread_mutex_lock(&table_lock);
    m->gen_calls = 0;
    pthread_mutex_unlock(&table_lock);
    put_model(m);
}

JNIEXPORT jboolean JNICALL Java_org_briviza_localguide_native_1_LlamaJNI_probeNative(
        JNIEnv *env, jobject thiz) {
    (void)env; (void)thiz;
    return JNI_TRUE;
}

JNIEXPORT jintArray JNICALL Java_org_briviza_localguide_native_1_LlamaJNI_tokenize(
        JNIEnv *env, jobject thiz, jlong handle, jstring text) {
    (void)thiz;
    Model *m = get_model(handle);
    if (m == NULL) return NULL;
    const char *s = text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
    const char *cur = s ? s : "", *end = cur + strlen(cur);
    int n = count_words(cur, end);
    jint *ids = malloc((size_t)(n > 0 ? n : 1) * sizeof *ids);
    jintArray result = NULL;
    if (ids != NULL) {
        size_t len;
        const char *word;
        int i = 0;
        pthread_mutex_lock(&table_lock);
        while (i < n && (word = next_word(&cur, end, &len)) != NULL) ids[i++] = vocab_id(m, word, len);
        pthread_mutex_unlock(&table_lock);
        result = (*env)->NewIntArray(env, n);
        if (result != NULL) (*env)->SetIntArrayRegion(env, result, 0, n, ids);
        free(ids);
    }
    if (s) (*env)->ReleaseStringUTFChars(env, text, s);
    put_model(m);
    return result;
}

JNIEXPORT jstring JNICALL Java_org_briviza_localguide_native_1_LlamaJNI_decode(
        JNIEnv *env, jobject thiz, jlong handle, jintArray tokens) {
    (void)thiz;
    Model *m = get_model(handle);
    if (m == NULL || tokens == NULL) {
        if (m) put_model(m);
        return NULL;
    }
    jsize n = (*env)->GetArrayLength(env, tokens);
    jint *ids = (*env)->GetIntArrayElements(env, tokens, NULL);
    jstring result = NULL;
    if (ids != NULL) {
        pthread_mutex_lock(&table_lock);
        size_t size = 1;
        for (jsize i = 0; i < n; i++)
            if (ids[i] >= 0 && ids[i] < m->vocab_len) size += strlen(m->vocab[ids[i]]) + 1;
        char *out = malloc(size);
        if (out != NULL) {
            size_t len = 0;
            for (jsize i = 0; i < n; i++) {
                if (ids[i] < 0 || ids[i] >= m->vocab_len) continue;
                if (len > 0) out[len++] = ' ';
                size_t wl = strlen(m->vocab[ids[i]]);
                memcpy(out + len, m->vocab[ids[i]], wl);
                len += wl;
            }
            out[len] = '\0';
        }
        pthread_mutex_unlock(&table_lock);
        (*env)->ReleaseIntArrayElements(env, tokens, ids, JNI_ABORT);
        if (out != NULL) result = (*env)->NewStringUTF(env, out);
        free(out);
    }
    put_model(m);
    return result;
}

JNIEXPORT jint JNICALL Java_org_briviza_localguide_native_1_LlamaJNI_contextSize(
        JNIEnv *env, jobject thiz, jlong handle) {
    (void)env; (void)thiz;
    Model *m = get_model(handle);
    if (m == NULL) return -1;
    pthread_mutex_lock(&table_lock);
    int n = m->ctx_len;
    pthread_mutex_unlock(&table_lock);
    put_model(m);
    return n;
}

JNIEXPORT jint JNICALL Java_org_briviza_localguide_native_1_LlamaJNI_lastStopReason(
        JNIEnv *env, jobject thiz, jlong handle) {
    (void)env; (void)thiz;
    Model *m = get_model(handle);
    if (m == NULL) return STOP_UNKNOWN;
    pthread_mutex_lock(&table_lock);
    int r = m->stop_reason;
    pthread_mutex_unlock(&table_lock);
    put_model(m);
    return r;
}

JNIEXPORT jlongArray JNICALL Java_org_briviza_localguide_native_1_LlamaJNI_getPerfStats(
        JNIEnv *env, jobject thiz, jlong handle) {
    (void)thiz;
    Model *m = get_model(handle);
    if (m == NULL) return NULL;
    jlong perf[7];
    pthread_mutex_lock(&table_lock);
    memcpy(perf, m->perf, sizeof perf);
    pthread_mutex_unlock(&table_lock);
    put_model(m);
    jlongArray result = (*env)->NewLongArray(env, 7);
    if (result != NULL) (*env)->SetLongArrayRegion(env, result, 0, 7, perf);
    return result;
}
