/*
 * The game screen's particle system: bubbles, foam, sparkles and drips in a fixed pool, moved
 * and aged each frame and drawn as textured, tinted quads from the bound atlas texture.
 * Coordinates are game units, y up; atlas rectangles are pixels of the 2048 x 2048 atlas.
 */
#include <jni.h>
#include <GLES/gl.h>
#include <math.h>
#include <stdlib.h>
#include <time.h>

#define MAX_PARTICLES 512
#define ATLAS_SIZE 2048.0f
#define SPRITE_SIZE 64.0f /* each kind's square in the atlas */
#define BUBBLE_START_Y 80.0f
#define SPARKLE_COUNT 24

enum { KIND_BUBBLE = 1, KIND_IDLE_BUBBLE = 2, KIND_FOAM = 3, KIND_SPARKLE = 4, KIND_DRIP = 5, KIND_COUNT };

typedef struct {
    float x, y; /* top left of its square in the atlas */
    float size, speed, life;
    int pops;
} Kind;

typedef struct {
    int kind; /* 0 is a free slot */
    float x, y, vx, vy, age, life, size, alpha, maxY;
} Particle;

static Kind kinds[KIND_COUNT];
static Particle particles[MAX_PARTICLES];
static int pops;
static GLfloat vertices[MAX_PARTICLES * 12];
static GLfloat texCoords[MAX_PARTICLES * 12];
static GLubyte colors[MAX_PARTICLES * 24];

static float randomUnit(void) {
    return rand() / (float)RAND_MAX;
}

static float randomRange(float min, float max) {
    return min + (max - min) * randomUnit();
}

static void add(int kind, float x, float y, float vx, float vy, float alpha, float maxY) {
    for (int i = 0; i < MAX_PARTICLES; i++) {
        Particle *p = &particles[i];
        if (p->kind == 0) {
            p->kind = kind;
            p->x = x;
            p->y = y;
            p->vx = vx;
            p->vy = vy;
            p->age = 0.0f;
            p->life = kinds[kind].life * randomRange(0.75f, 1.25f);
            p->size = kinds[kind].size * randomRange(0.6f, 1.2f);
            p->alpha = alpha;
            p->maxY = maxY;
            return;
        }
    }
    /* the pool is full: the particle is dropped */
}

static void setKind(int kind, float x, float y, float size, float speed, float life, int pops) {
    Kind k = { x, y, size, speed, life, pops };
    kinds[kind] = k;
}

JNIEXPORT void JNICALL Java_com_calreza_WashTheDishes_android_TestView_startup(JNIEnv *env, jobject view) {
    for (int i = 0; i < MAX_PARTICLES; i++) particles[i].kind = 0;
    pops = 0;
    srand((unsigned)time(NULL));
}

JNIEXPORT void JNICALL Java_com_calreza_WashTheDishes_android_TestView_setupView(JNIEnv *env, jobject view) {
    setKind(KIND_BUBBLE, 1860.0f, 600.0f, 24.0f, 90.0f, 2.5f, 1);
    setKind(KIND_IDLE_BUBBLE, 1940.0f, 600.0f, 16.0f, 60.0f, 3.0f, 1);
    setKind(KIND_FOAM, 1860.0f, 680.0f, 28.0f, 20.0f, 0.8f, 0);
    setKind(KIND_SPARKLE, 1940.0f, 680.0f, 20.0f, 160.0f, 0.6f, 0);
    setKind(KIND_DRIP, 1860.0f, 760.0f, 10.0f, 200.0f, 0.7f, 0);
}

JNIEXPORT void JNICALL Java_com_calreza_WashTheDishes_android_TestView_bubble(JNIEnv *env, jobject view, jint type, jfloat minX, jfloat maxX, jfloat maxY) {
    float speed = kinds[type].speed;
    add(type, randomRange(minX, maxX), BUBBLE_START_Y, randomRange(-0.1f, 0.1f) * speed, randomRange(0.7f, 1.0f) * speed, 1.0f, maxY);
}

JNIEXPORT void JNICALL Java_com_calreza_WashTheDishes_android_TestView_pullingOut(JNIEnv *env, jobject view, jint count, jfloat minX, jfloat maxX, jfloat maxY, jfloat intensity) {
    float speed = kinds[KIND_DRIP].speed * intensity;
    for (int i = 0; i < count; i++) {
        add(KIND_DRIP, randomRange(minX, maxX), randomUnit() * maxY, 0.0f, -randomRange(0.5f, 1.0f) * speed, intensity, maxY);
    }
}

JNIEXPORT void JNICALL Java_com_calreza_WashTheDishes_android_TestView_emit(JNIEnv *env, jobject view, jint type, jfloat x, jfloat y) {
    int kind = KIND_FOAM + type - 1;
    float speed = kinds[kind].speed;
    add(kind, x, y, randomRange(-1.0f, 1.0f) * speed, randomRange(-1.0f, 1.0f) * speed, 1.0f, 0.0f);
}

JNIEXPORT void JNICALL Java_com_calreza_WashTheDishes_android_TestView_sparkle(JNIEnv *env, jobject view, jfloat x, jfloat y) {
    for (int i = 0; i < SPARKLE_COUNT; i++) {
        float speed = kinds[KIND_SPARKLE].speed * randomRange(0.3f, 1.0f);
        float angle = 6.2831853f * i / SPARKLE_COUNT;
        add(KIND_SPARKLE, x, y, speed * cosf(angle), speed * sinf(angle), 1.0f, 0.0f);
    }
}

JNIEXPORT void JNICALL Java_com_calreza_WashTheDishes_android_TestView_frameUpdate(JNIEnv *env, jobject view, jfloat interval) {
    for (int i = 0; i < MAX_PARTICLES; i++) {
        Particle *p = &particles[i];
        if (p->kind == 0) continue;
        p->x += p->vx * interval;
        p->y += p->vy * interval;
        p->age += interval;
        if (p->age >= p->life || (kinds[p->kind].pops && p->y > p->maxY)) {
            pops += kinds[p->kind].pops;
            p->kind = 0;
        }
    }
}

JNIEXPORT jint JNICALL Java_com_calreza_WashTheDishes_android_TestView_popSound(JNIEnv *env, jobject view) {
    int count = pops;
    pops = 0;
    return count;
}

JNIEXPORT void JNICALL Java_com_calreza_WashTheDishes_android_TestView_frameRender(JNIEnv *env, jobject view) {
    int count = 0;
    for (int i = 0; i < MAX_PARTICLES; i++) {
        Particle *p = &particles[i];
        if (p->kind == 0) continue;
        Kind *k = &kinds[p->kind];
        float half = p->size * 0.5f;
        float left = p->x - half, right = p->x + half, bottom = p->y - half, top = p->y + half;
        float u0 = k->x / ATLAS_SIZE, u1 = (k->x + SPRITE_SIZE) / ATLAS_SIZE;
        float v0 = k->y / ATLAS_SIZE, v1 = (k->y + SPRITE_SIZE) / ATLAS_SIZE;
        GLfloat quad[12] = { left, bottom, right, bottom, left, top, right, bottom, right, top, left, top };
        GLfloat tex[12] = { u0, v1, u1, v1, u0, v0, u1, v1, u1, v0, u0, v0 };
        /* fades out over the second half of its life; the colour is premultiplied like the atlas */
        float fade = p->age < p->life * 0.5f ? 1.0f : 2.0f * (1.0f - p->age / p->life);
        GLubyte alpha = (GLubyte)(255.0f * p->alpha * fade);
        for (int j = 0; j < 12; j++) {
            vertices[count * 12 + j] = quad[j];
            texCoords[count * 12 + j] = tex[j];
        }
        for (int j = 0; j < 24; j++) colors[count * 24 + j] = alpha;
        count++;
    }
    if (count == 0) return;
    glVertexPointer(2, GL_FLOAT, 0, vertices);
    glTexCoordPointer(2, GL_FLOAT, 0, texCoords);
    glColorPointer(4, GL_UNSIGNED_BYTE, 0, colors);
    glDrawArrays(GL_TRIANGLES, 0, count * 6);
}
