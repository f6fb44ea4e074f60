/*
 * Describes nine named audio effects as chains of engine filters and applies them to an
 * AudioEngine project. Construction builds one Effect per entry of EFFECTS_NAMES, and each Effect
 * holds Filter objects whose parameter names depend on the filter type. setEffect clears the
 * project's FX, creates each filter of the chosen effect on a channel, and stores the returned
 * fxId in that Filter. updateEffect later reuses those stored ids to send fresh values, so it has
 * to follow setEffect for the same effect. Each parameter value is requested from the engine by
 * effect name, filter name, parameter name and audio range.
 */
package net.zendelix.musicapp.Studio;

import com.zendelix.audioengineandroid.AudioEngine;

public class Fx {
    /**
     * An effect's position in this array is the fxIndex that setEffect and updateEffect take, and
     * position 0 is the effect with no filters.
     */
    public static String[] EFFECTS_NAMES = new String[]{"None", "Flanger Reverb", "BlueSky", "Telephone EQ", "Cave", "Classic EQ", "Warm Tube", "Long Reverb", "Dream Flanger"};

    public Fx() {
        // Runs effects.length (9) times and reads EFFECTS_NAMES by the same index, so both arrays
        // have to keep at least nine entries.
        for (int i = 0; i < effects.length; i++) {
            effects[i] = new Effect(EFFECTS_NAMES[i]);
        }
    }

    /**
     * Field initializers run before the constructor body, so this array already exists when the
     * loop above fills it, even though it is declared later.
     */
    public Effect effects[] = new Effect[9];

    private class Filter {
        public Filter(String name) {
            this.name = name;
            // Every filter name that Effect uses matches one of these cases, so params is set for
            // each filter of the nine effects.
            switch (name) {
                case "Flanger":
                    params = new String[]{"bpm", "lfoBeats", "depth"};
                    break;
                case "Eq":
                    params = new String[]{"high", "mid", "low"};
                    break;
                case "Echo":
                    params = new String[]{"setMix", "bpm", "beats", "decay"};
                    break;
                case "Reverb":
                    params = new String[]{"mix", "roomSize"};
                    break;
                case "FilterLowPass":
                case "FilterHighPass":
                    params = new String[]{"frequency", "resonance"};
                    break;
                case "Limiter":
                    params = new String[]{"ceilingDb", "thresholdDb", "releaseSec"};
                    break;
                case "None":
                    params = new String[]{};
                    break;
            }
        }

        String name;
        String[] params;
        /**
         * Id returned by engine.createFX in setFilter. It stays 0 until setEffect has run for the
         * owning effect.
         */
        int fxId;
    }

    public class Effect {
        public Effect(String name) {
            this.name = name;
            // Filters are stored in the listed order, and setFilter creates them on the engine in
            // that same order. For example, Telephone EQ creates a low-pass, then a high-pass,
            // reverb, EQ and finally a limiter.
            switch (name) {
                case "None":
                    filters = new Filter[0];
                    break;
                case "Flanger Reverb":
                    filters = new Filter[2];
                    filters[0] = new Filter("Reverb");
                    filters[1] = new Filter("Flanger");
                    break;
                case "Dream Flanger":
                    filters = new Filter[1];
                    filters[0] = new Filter("Flanger");
                    break;
                case "BlueSky":
                    filters = new Filter[2];
                    filters[0] = new Filter("Eq");
                    filters[1] = new Filter("Echo");
                    break;
                case "Warm Tube":
                    filters = new Filter[1];
                    filters[0] = new Filter("Echo");
                    break;
                case "Long Reverb":
                    filters = new Filter[1];
                    filters[0] = new Filter("Reverb");
                    break;
                case "Telephone EQ":
                    filters = new Filter[5];
                    filters[0] = new Filter("FilterLowPass");
                    filters[1] = new Filter("FilterHighPass");
                    filters[2] = new Filter("Reverb");
                    filters[3] = new Filter("Eq");
                    filters[4] = new Filter("Limiter");
                    break;
                case "Classic EQ":
                    filters = new Filter[1];
                    filters[0] = new Filter("Eq");
                    break;
                case "Cave":
                    filters = new Filter[2];
                    filters[0] = new Filter("FilterLowPass");
                    filters[1] = new Filter("FilterHighPass");
                    break;
            }
        }

        String name;
        Filter[] filters;
    }

    public void setEffect(AudioEngine engine, long projectId, int fxChannel, int fxIndex, float audioBegin, float audioEnd) {
        // Every FX is removed from the project first, so only one effect's filters exist at a
        // time. Choosing index 0 (None) simply leaves the project without FX.
        engine.removeAllFX(projectId);
        // An fxIndex outside 0..8 throws ArrayIndexOutOfBoundsException before any filter is
        // created, but after the old FX are already removed.
        final Effect effect = effects[fxIndex];
        for (int j = 0; j < effect.filters.length; j++) {
            setFilter(engine, projectId, effect.filters[j], fxChannel, fxIndex, audioBegin, audioEnd);
        }
    }

    /**
     * Creates nothing. It sends new values to the fxId that each Filter kept from the last
     * setEffect, and recomputes every parameter for the new audio range.
     */
    public void updateEffect(AudioEngine engine, long songId, int fxIndex, double audioBegin, double audioEnd) {
        Effect effect = effects[fxIndex];
        for (int i = 0; i < effect.filters.length; i++) {
            for (int j = 0; j < effect.filters[i].params.length; j++) {
                engine.setParamFX(songId, effect.filters[i].fxId, effect.filters[i].params[j],
                        getFxValue(engine, effect.name, effect.filters[i].name, effect.filters[i].params[j], audioBegin, audioEnd));
            }
        }
    }

    private void setFilter(AudioEngine engine, long projectId, Filter filter, int fxChannel, int fxIndex, double audioBegin, double audioEnd) {
        // The new id is written into the shared Filter object so that later updateEffect calls
        // address this same engine FX.
        int fxId = filter.fxId = engine.createFX(projectId, filter.name, fxChannel, true);
        for (int i = 0; i < filter.params.length; i++) {
            engine.setParamFX(projectId, fxId, filter.params[i],
                    getFxValue(engine, effects[fxIndex].name, filter.name, filter.params[i], audioBegin, audioEnd));
        }
    }

    /**
     * Narrows the engine's double result to float. setEffect passes its float range here, widened
     * to double by setFilter's parameters.
     */
    private float getFxValue(AudioEngine engine, String effectName, String filterName, String param, double audioBegin, double audioEnd) {
        float value = (float) engine.getFxValue(effectName, filterName, param, audioBegin, audioEnd);
        return value;
    }
}
