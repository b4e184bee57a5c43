/*
 * Callback for RecommendGamesPresenter: receives the parsed recommended-game response.
 */
package com.zalrezo.elfin.mvp.views;

import com.zalrezo.elfin.entity.RecommendGamesBean;

public interface RecommendGamesView extends BaseView {
    void gamesDataResult(RecommendGamesBean recommendGames);
}
