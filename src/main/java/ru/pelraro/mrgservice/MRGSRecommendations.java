package ru.pelraro.mrgservice;

/**
 * The recommendations feature, created once by its module.
 */
public class MRGSRecommendations {
    private static volatile MRGSRecommendations instance = null;

    static synchronized void createInstance() {
        // Each call replaces the instance. synchronized keeps creation to one thread at a time.
        instance = new MRGSRecommendations();
    }
}
