/*
 * Gson shape of the recommended-game response: a single Data object with a name and a path.
 */
package com.zalrezo.elfin.entity;

public class RecommendGamesBean {
    public GamesData Data;

    public static class GamesData {
        public String Name;
        public String Path;
    }
}
