/*
 * YWLog 的 MMap 文件打印 (JNI).
 *
 * 日志行写入 <dir>/ywlog_<开始时间毫秒>.log, 文件以 MAP_SHARED 映射, 进程崩溃时已写入的内容也留在文件里.
 * 每个文件映射 totalLength / FILE_PARTS 字节, 写满后收尾(截到实际长度)并换新文件; 换文件时删除最旧的
 * 日志文件, 使目录里日志文件的总长度不超过 totalLength.
 * Java 侧: cn.velmeria.pengpeng.ywlog.YWLog (openMMap/closeMMap/writeMMap) 和 MMapPrinter.
 */
#include <jni.h>

#include <dirent.h>
#include <fcntl.h>
#include <limits.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/mman.h>
#include <sys/stat.h>
#include <sys/time.h>
#include <unistd.h>

#define FILE_PREFIX "ywlog_"
#define FILE_SUFFIX ".log"
#define FILE_PARTS 4
#define PATH_LEN (PATH_MAX + NAME_MAX + 2)

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static char g_dir[PATH_MAX];      /* 日志文件夹, 未启用时为空 */
static char g_file[PATH_LEN];     /* 当前文件 */
static long long g_total;         /* 所有日志文件的总长度上限 */
static size_t g_cap;              /* 单个文件的映射长度 */
static char *g_map;               /* 映射区, 未打开时为 NULL */
static size_t g_pos;              /* 写入位置 = 已用长度 */
static int g_fd = -1;

typedef struct {
    long long time;
    char name[NAME_MAX + 1];
} LogFile;

static long long now_ms(void) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return (long long) tv.tv_sec * 1000 + tv.tv_usec / 1000;
}

/* 文件名为 ywlog_<毫秒>.log 时返回 1 并给出时间 */
static int parse_name(const char *name, long long *time) {
    int end = 0;
    if (sscanf(name, FILE_PREFIX "%lld" FILE_SUFFIX "%n", time, &end) == 1 && end > 0
            && name[end] == '\0') {
        return 1;
    }
    return 0;
}

static int by_time_desc(const void *a, const void *b) {
    long long ta = ((const LogFile *) a)->time, tb = ((const LogFile *) b)->time;
    return ta < tb ? 1 : (ta > tb ? -1 : 0);
}

/* 列出文件夹里开始时间 <= time 的日志文件, 新的在前; 调用者 free */
static LogFile *list_files(long long time, int *count) {
    LogFile *files = NULL;
    int n = 0, size = 0;
    DIR *dir = opendir(g_dir);
    struct dirent *entry;
    *count = 0;
    if (dir == NULL) {
        return NULL;
    }
    while ((entry = readdir(dir)) != NULL) {
        long long t;
        if (!parse_name(entry->d_name, &t) || t > time) {
            continue;
        }
        if (n == size) {
            size = size ? size * 2 : 16;
            files = realloc(files, size * sizeof(LogFile));
        }
        files[n].time = t;
        snprintf(files[n].name, sizeof(files[n].name), "%s", entry->d_name);
        n++;
    }
    closedir(dir);
    qsort(files, n, sizeof(LogFile), by_time_desc);
    *count = n;
    return files;
}

/* 从最新的文件往前累计长度, 超过上限的旧文件删除 */
static void trim_files(void) {
    int n, i;
    long long sum = 0;
    char path[PATH_LEN];
    struct stat st;
    LogFile *files = list_files(LLONG_MAX, &n);
    for (i = 0; i < n; i++) {
        snprintf(path, sizeof(path), "%s/%s", g_dir, files[i].name);
        if (stat(path, &st) != 0) {
            continue;
        }
        sum += st.st_size;
        if (sum > g_total && strcmp(path, g_file) != 0) {
            unlink(path);
        }
    }
    free(files);
}

/* 映射 g_file, 从已有内容之后继续写 */
static int map_file(void) {
    struct stat st;
    g_fd = open(g_file, O_RDWR | O_CREAT | O_CLOEXEC, 0644);
    if (g_fd < 0) {
        return 0;
    }
    if (fstat(g_fd, &st) != 0 || ftruncate(g_fd, g_cap) != 0) {
        close(g_fd);
        g_fd = -1;
        return 0;
    }
    g_map = mmap(NULL, g_cap, PROT_READ | PROT_WRITE, MAP_SHARED, g_fd, 0);
    if (g_map == MAP_FAILED) {
        g_map = NULL;
        close(g_fd);
        g_fd = -1;
        return 0;
    }
    g_pos = (size_t) st.st_size < g_cap ? (size_t) st.st_size : g_cap;
    return 1;
}

/* 刷新并关闭映射, 文件截到实际长度 */
static void unmap_file(void) {
    if (g_map == NULL) {
        return;
    }
    msync(g_map, g_cap, MS_SYNC);
    munmap(g_map, g_cap);
    g_map = NULL;
    if (ftruncate(g_fd, (off_t) g_pos) != 0) {
        perror("ywlog: ftruncate");
    }
    close(g_fd);
    g_fd = -1;
}

static int new_file(void) {
    static long long last;
    long long t = now_ms();
    if (t <= last) {
        t = last + 1; /* 同一毫秒内换文件时顺延, 保持文件名按时间排序 */
    }
    do {
        snprintf(g_file, sizeof(g_file), "%s/" FILE_PREFIX "%lld" FILE_SUFFIX, g_dir, t++);
    } while (access(g_file, F_OK) == 0);
    last = t - 1;
    if (!map_file()) {
        return 0;
    }
    trim_files();
    return 1;
}

JNIEXPORT jboolean JNICALL
Java_cn_velmeria_pengpeng_ywlog_YWLog_openMMap(JNIEnv *env, jclass clazz, jstring path,
                                               jlong totalLength) {
    const char *dir;
    int ok;
    if (path == NULL || totalLength < FILE_PARTS) {
        return JNI_FALSE;
    }
    dir = (*env)->GetStringUTFChars(env, path, NULL);
    pthread_mutex_lock(&g_lock);
    unmap_file();
    snprintf(g_dir, sizeof(g_dir), "%s", dir);
    g_total = totalLength;
    g_cap = (size_t) (totalLength / FILE_PARTS);
    ok = new_file();
    pthread_mutex_unlock(&g_lock);
    (*env)->ReleaseStringUTFChars(env, path, dir);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_cn_velmeria_pengpeng_ywlog_YWLog_closeMMap(JNIEnv *env, jclass clazz) {
    pthread_mutex_lock(&g_lock);
    unmap_file();
    g_file[0] = '\0';
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL
Java_cn_velmeria_pengpeng_ywlog_YWLog_writeMMap(JNIEnv *env, jclass clazz, jbyteArray line) {
    size_t len = (size_t) (*env)->GetArrayLength(env, line);
    pthread_mutex_lock(&g_lock);
    if (g_map != NULL) {
        if (len > g_cap) {
            len = g_cap;
        }
        if (g_pos + len > g_cap) {
            unmap_file();
            new_file();
        }
        if (g_map != NULL) {
            (*env)->GetByteArrayRegion(env, line, 0, (jsize) len, (jbyte *) (g_map + g_pos));
            g_pos += len;
        }
    }
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL
Java_cn_velmeria_pengpeng_ywlog_MMapPrinter_flushInner(JNIEnv *env, jclass clazz) {
    pthread_mutex_lock(&g_lock);
    if (g_map != NULL) {
        msync(g_map, g_cap, MS_SYNC);
    }
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL
Java_cn_velmeria_pengpeng_ywlog_MMapPrinter_suspendInner(JNIEnv *env, jclass clazz) {
    pthread_mutex_lock(&g_lock);
    unmap_file();
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL
Java_cn_velmeria_pengpeng_ywlog_MMapPrinter_resumeInner(JNIEnv *env, jclass clazz) {
    pthread_mutex_lock(&g_lock);
    if (g_map == NULL && g_file[0] != '\0') {
        map_file();
    }
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jstring JNICALL
Java_cn_velmeria_pengpeng_ywlog_MMapPrinter_getLogDirInner(JNIEnv *env, jclass clazz) {
    jstring dir = NULL;
    pthread_mutex_lock(&g_lock);
    if (g_dir[0] != '\0') {
        dir = (*env)->NewStringUTF(env, g_dir);
    }
    pthread_mutex_unlock(&g_lock);
    return dir;
}

/*
 * 开始时间不晚于 time 的日志文件路径, 新的在前, 最多 count 个 (count <= 0 时全部).
 * flag 保留, 不影响结果.
 */
JNIEXPORT jobjectArray JNICALL
Java_cn_velmeria_pengpeng_ywlog_MMapPrinter_getLogFilesInner(JNIEnv *env, jclass clazz,
                                                             jlong time, jint flag, jint count) {
    int n = 0, i;
    char path[PATH_LEN];
    LogFile *files;
    jobjectArray result;
    pthread_mutex_lock(&g_lock);
    files = g_dir[0] != '\0' ? list_files(time, &n) : NULL;
    if (count > 0 && n > count) {
        n = count;
    }
    result = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (i = 0; i < n && result != NULL; i++) {
        jstring item;
        snprintf(path, sizeof(path), "%s/%s", g_dir, files[i].name);
        item = (*env)->NewStringUTF(env, path);
        (*env)->SetObjectArrayElement(env, result, i, item);
        (*env)->DeleteLocalRef(env, item);
    }
    pthread_mutex_unlock(&g_lock);
    free(files);
    return result;
}
