/*
 * Loads one texture atlas and several bitmap fonts into public static fields that the rest of the
 * game reads directly. load() must run before any field or getregion is used, because every field
 * starts out null. getregion turns a tile value into the matching sprite from sonlar. Each font
 * gets its own filter, colour and scale once here, and nothing in this class changes them later.
 */
package uz.sherkulov.g2048;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class Assets {

    public static TextureAtlas.AtlasRegion title;
    public static TextureAtlas.AtlasRegion menu;
    public static TextureAtlas.AtlasRegion bar;
    public static TextureAtlas.AtlasRegion center_bg;
    public static Array<TextureAtlas.AtlasRegion> sonlar;
    public static Array<TextureAtlas.AtlasRegion> infolar;
    public static Array<TextureAtlas.AtlasRegion> nuqtalar;

    public static BitmapFont bar_title;
    public static BitmapFont bar_ochko;

    public static TextureAtlas atlas;
    public static TextureAtlas.AtlasRegion restart_ha;
    public static TextureAtlas.AtlasRegion restart_yuq;
    public static TextureAtlas.AtlasRegion restart_title;
    public static TextureAtlas.AtlasRegion gameover;
    public static TextureAtlas.AtlasRegion gameover_tryagain;
    public static TextureAtlas.AtlasRegion game_win;
    public static TextureAtlas.AtlasRegion chiqish;
    public static TextureAtlas.AtlasRegion dialog;
    public static TextureAtlas.AtlasRegion game_win_bosh;
    public static TextureAtlas.AtlasRegion game_win_dav;
    public static TextureAtlas.AtlasRegion info;

    public static BitmapFont status_title;
    public static BitmapFont status_davomi;

    public static BitmapFont restart;
    public static BitmapFont dialod_gameover;
    public static BitmapFont dialod_gameover_ochko;
    public static BitmapFont tutorial;
    public static BitmapFont tutorial_orqaga;


    public static void load() {

        // Every region below is looked up in this atlas, so it has to be loaded first; the path is
        // relative to the app's internal assets.
        atlas = new TextureAtlas(Gdx.files.internal("images/Textures.pack"));

        // Linear filtering for both minification and magnification smooths regions when they are
        // drawn at a size other than their packed pixel size.
        for (Texture texture : atlas.getTextures()) {
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        // findRegion returns null for a name that is not in the pack, so a misspelt name fails
        // later when the field is used, not here.
        info = atlas.findRegion("tutorialButton");
        menu = atlas.findRegion("menu");
        title = atlas.findRegion("title");
        bar = atlas.findRegion("bar");
        center_bg = atlas.findRegion("center_bg");
        dialog = atlas.findRegion("dialog");
        restart_title = atlas.findRegion("qaytadan");
        restart_ha = atlas.findRegion("ha");
        restart_yuq = atlas.findRegion("yuq");
        gameover = atlas.findRegion("tugadi");
        gameover_tryagain = atlas.findRegion("boshqatdan");
        game_win = atlas.findRegion("yutdingiz");
        chiqish = atlas.findRegion("chiqish");
        game_win_bosh = atlas.findRegion("boshqatdan_w");
        game_win_dav = atlas.findRegion("davom");
        // findRegions collects every region that shares the name; getregion needs sonlar to hold
        // at least 17 entries, ordered by tile value.
        sonlar = atlas.findRegions("s");
        infolar = atlas.findRegions("tut");
        nuqtalar = atlas.findRegions("nuqta");

        // Each font loads its own copy of the .fnt file, so the colour and scale set on one never
        // affect another; false means glyphs are not flipped.
        bar_title = new BitmapFont(Gdx.files.internal("images/ClearSansBold24.fnt"), false);
        // The font's page texture gets the same linear filter as the atlas, because every font
        // here is drawn scaled.
        bar_title.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Channels are written as 0–255 values divided by 255f to give the 0–1 floats that
        // setColor takes, e.g. 238/255f ≈ 0.933.
        bar_title.setColor(238 / 255f, 226 / 255f, 221 / 255f, 1f);
        // 0.66666667 is 2/3, so glyphs draw at two thirds of their loaded size; bar_ochko and
        // restart use the same factor.
        bar_title.setScale(0.66666667f);

        bar_ochko = new BitmapFont(Gdx.files.internal("images/ClearSansBold36.fnt"), false);
        bar_ochko.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        bar_ochko.setColor(255 / 255f, 255 / 255f, 255 / 255f, 1f);
        bar_ochko.setScale(0.66666667f);


        status_title = new BitmapFont(Gdx.files.internal("images/ClearSansBold24.fnt"), false);
        status_title.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        status_title.setColor(116 / 255f, 109 / 255f, 100 / 255f, 1f);
        // 0.79166667 is 19/24 of the loaded glyph size, shared with status_davomi.
        status_title.setScale(0.79166667f);

        status_davomi = new BitmapFont(Gdx.files.internal("images/ClearSansBold24_oddiy.fnt"), false);
        status_davomi.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        status_davomi.setColor(116 / 255f, 109 / 255f, 100 / 255f, 1f);
        status_davomi.setScale(0.79166667f);


        restart = new BitmapFont(Gdx.files.internal("images/ClearSansBold36.fnt"), false);
        restart.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        restart.setColor(255 / 255f, 130 / 255f, 0 / 255f, 1f);
        restart.setScale(0.66666667f);

        dialod_gameover = new BitmapFont(Gdx.files.internal("images/ClearSansBold36.fnt"), false);
        dialod_gameover.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        dialod_gameover.setColor(140 / 255f, 130 / 255f, 122 / 255f, 1f);
        // 0.6111111 is 11/18, shared by both game-over fonts.
        dialod_gameover.setScale(0.6111111f);

        dialod_gameover_ochko = new BitmapFont(Gdx.files.internal("images/ClearSansBold36.fnt"), false);
        dialod_gameover_ochko.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        dialod_gameover_ochko.setColor(255 / 255f, 138 / 255f, 24 / 255f, 1f);
        dialod_gameover_ochko.setScale(0.6111111f);

        tutorial = new BitmapFont(Gdx.files.internal("images/ClearSansBold36.fnt"), false);
        tutorial.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        tutorial.setColor(255 / 255f, 130 / 255f, 0 / 255f, 1f);
        // 0.77777778 is 7/9 of the loaded size.
        tutorial.setScale(0.77777778f);

        tutorial_orqaga = new BitmapFont(Gdx.files.internal("images/ClearSansBold24.fnt"), false);
        tutorial_orqaga.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        tutorial_orqaga.setColor(189 / 255f, 174 / 255f, 156 / 255f, 1f);
        tutorial_orqaga.setScale(0.75f);
    }


    /**
     * Each power of two 2^k with k from 1 to 17 picks sonlar index k−1; e.g. 64 = 2^6 gives index
     * 5, and 131072 = 2^17 gives index 16. Any other number, such as 0, 3 or 262144, matches no
     * case and returns null, so callers must pass only these tile values.
     */
    public static TextureRegion getregion(int number) {

        TextureRegion red = null;

        switch (number) {

            case 2:
                red = sonlar.get(0);
                break;

            case 4:
                red = sonlar.get(1);
                break;

            case 8:
                red = sonlar.get(2);
                break;

            case 16:
                red = sonlar.get(3);
                break;

            case 32:
                red = sonlar.get(4);
                break;

            case 64:
                red = sonlar.get(5);
                break;

            case 128:
                red = sonlar.get(6);
                break;


            case 256:
                red = sonlar.get(7);
                break;

            case 512:
                red = sonlar.get(8);
                break;

            case 1024:
                red = sonlar.get(9);
                break;

            case 2048:
                red = sonlar.get(10);
                break;

            case 4096:
                red = sonlar.get(11);
                break;

            case 8192:
                red = sonlar.get(12);
                break;


            case 16384:
                red = sonlar.get(13);
                break;

            case 32768:
                red = sonlar.get(14);
                break;

            case 65536:
                red = sonlar.get(15);
                break;

            case 131072:
                red = sonlar.get(16);
                break;
        }


        // red is still null here when no case matched.
        return red;
    }

}
