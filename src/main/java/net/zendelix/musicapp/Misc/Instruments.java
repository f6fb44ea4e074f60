package net.zendelix.musicapp.Misc;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zendelix.music.common.response.InstrumentResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

// This class manages the instrument definitions => name, icon, best category
public class Instruments {

    private static Instruments instruments;

    /**
     * Field initializers run before this body, so the name arrays are already filled. IDs are
     * assigned in array order from 1: "General Jam" is 1, "Accordion" is 4, "Balalaika" is 26 and
     * "Keyboard" is 51. Inserting a name shifts the ID of every name after it.
     */
    private Instruments() {
        // Define all instrument names
        int index = 1;
        for(String temp: names_cat1) {
            allNames[index] = new InstrumentResponse(index, 1L, temp); // fake category for "global jam"
            index++;
        }
        for(String temp: names_cat2) {
            allNames[index] = new InstrumentResponse(index, 2L, temp);
            index++;
        }
        for(String temp: names_cat3) {
            allNames[index] = new InstrumentResponse(index, 3L, temp);
            index++;
        }
        for(String temp: names_cat4) {
            allNames[index] = new InstrumentResponse(index, 4L, temp);
            index++;
        }
        for(String temp: names_cat5) {
            allNames[index] = new InstrumentResponse(index, 5L, temp);
            index++;
        }
        for(String temp: names_cat6) {
            allNames[index] = new InstrumentResponse(index, 6L, temp);
            index++;
        }

        // Prepare categories
        for(int i=1; i<7; i++)
            catInsts.add(new ArrayList<InstrumentResponse>());
        // Category c (1 to 6) is stored at list index c - 1. IDs run up to 79, so the ends of
        // allNames are never filled.
        for(int i=1; i<index; i++) {
            int cat = (int)allNames[i].getCategoryId();
            catInsts.get(cat -1).add(allNames[i]);
        }
    }

    // Define singleton pattern
    public static Instruments getInstance() {
        // The single instance is created lazily, on the first call.
        if(instruments == null)
            instruments = new Instruments();
        return instruments;
    }

    /* This is all instruments names with their categories
     Categories numbered from 1
     1 : jam general
     2 : vents
     3 : cordes
     4 : claviers
     5 : percussions melodiques
     6 : percussions rythmiques
     Instrument numbered from 1 */
    InstrumentResponse allNames[] = new InstrumentResponse[81];

    // For easier sorting, ArrayLists by categories
    ArrayList<ArrayList<InstrumentResponse>> catInsts = new ArrayList<>();

    final String[] names_cat1 = {"General Jam", "Vocal Jam", "Sing"};

    final String[] names_cat2 = {"Accordion", "Bagpipes", "Bass Clarinet", "Bassoon", "Bugle",
            "Clarinet", "Contrabass", "Cornet", "Flute", "French Horn", "Harmonica", "Ney", "Oboe",
            "Pan Flute", "Recorder", "Saxhorn", "Saxophone", "Soprano", "Trombone",
            "Trumpet", "Tuba", ""};

    final String[] names_cat3 = {"Balalaika", "Bandura", "Banjo", "Bass Guitar", "Berimbau", "Bouzouki",
            "Cello", "Chapman Stick", "Double Bass", "Electric Guitar", "Guitar",
            "Hammered Dulcimer", "Harp", "Harpsichord", "Lyre", "Mandolin", "Oud", "Piano",
            "Qanoon", "Rabab", "Santoor", "Sitar", "Ukulele", "Viola", "Violin"};

    final String[] names_cat4 = {"Keyboard", "Kevtar", ""};

    final String[] names_cat5 = {"Castanets", "Cymbals", "Gong", "Hang Drum", "Maracas", "Marimba",
            "Steel Drum", "Tambourine", "Triangle", "Vibraphone", "Xylophone"};

    final String[] names_cat6 = {"Ashiko", "Bongos", "Cajon", "Congas", "Daf", "Djembe", "Drums Set",
            "Kendang", "Kettledrum", "Kotsuzumi", "Mridangam", "Odaiko", "Snare Drum", "Timbales",
            "Timpani"};

    /**
     * pos is the instrument ID. Only 1 to 79 hold an entry.
     */
    public InstrumentResponse get(int pos) {
        return allNames[pos];
    }

    /**
     * cat is numbered from 1, like the category IDs.
     */
    public ArrayList<InstrumentResponse> getCat(int cat) {
        return catInsts.get(cat - 1);
    }

    // This retrieves the Drawable image of the given instrument if it exists in drawable resources
    public Drawable getIcon(Context context, long instrument) {
        // Looks up a drawable named "instrument_<id>", for example "instrument_4" for "Accordion".
        int resId = context.getResources().getIdentifier("instrument_" + instrument, "drawable", context.getPackageName());
        if (resId == 0)
            return null; // no image to show
        else
            // If resId=0, getDrawable() throws NotFoundException
            return context.getDrawable(resId);
    }

    // This gets the background color of the given instrument
    public int getBackColor(Context context, long instrument) {
        // The color comes from "inst_cat_<category>". If that resource is missing, getIdentifier
        // returns 0 and getColor throws Resources.NotFoundException.
        long cat = allNames[(int) instrument].getCategoryId();
        int ressourceId = context.getResources().getIdentifier("inst_cat_" + cat, "color", context.getPackageName());
        return context.getResources().getColor(ressourceId);
    }

    // Build the image icon for the given instrument: drawable icon + background
    public void setFullIcon(Context context, CircleImageView view, long instrument) {
        // A null icon clears the image, so only the fill color remains.
        view.setImageDrawable(getIcon(context, instrument));
        view.setFillColor(getBackColor(context, instrument));
    }
}
