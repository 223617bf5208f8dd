/*
 * Keeps the app's search results, selected filters, sort choices and time filter in one shared
 * StoreData reached through getInstance, with add, remove, get and clear methods per list. Callers
 * read and change this state directly, because the getters hand out the live lists and maps.
 * loadData starts a background task that loads POIs and favourites through the PoiCache singleton,
 * resets both default sorts, and reports progress, completion or a Retrofit failure to a
 * LoadDataCallback.
 */
package nl.beldaza.n8_android.factory;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.beldaza.n8_android.model.Poi;

import retrofit.RetrofitError;

public class StoreData {

    private List<Poi> searchPois;
    private List<Poi> searchPoisMuseums;
    private List<String> filterListMuseums;
    private List<String> filterListCategories;
    private List<String> selectedOnes;
    private List<String> selectedWijken;
    private List<String> selectedCategories;
    private List<String> selectedVoorziening;
    private List<String> selectedFacilities;
    private List<String> selectedSorteren;
    private List<String> selectedSorterenMuseums;
    private List<String> selectedBeginTime;
    private List<String> zoekTextList;
    private List<String> selectedEndTime;
    /**
     * Maps a filter group to its chosen options; the clear methods below use the keys "museum",
     * "voorziening", "categorie", "wijk" and "facilities".
     */
    private Map<String, List<String>> hashMap;
    /**
     * Holds the time filter bounds under the keys "start" and "end", which clearFilterOptionTime
     * removes together.
     */
    private Map<String, Date> hashMapTime;
    /**
     * Boxed Boolean that starts as false; setCheckboxTime accepts null, and a caller that unboxes
     * the getter's result would then get a NullPointerException.
     */
    private Boolean checkboxTime;


    /**
     * Created eagerly when the class loads, so getInstance never returns null; the constructor is
     * public, so other instances can exist but do not share this state.
     */
    private static StoreData ourInstance = new StoreData();
    public static StoreData getInstance() {
        return ourInstance;
    }

    public void setCheckboxTime(Boolean checked){
        checkboxTime = checked;
    }
    public Boolean getCheckBoxTime(){
        return checkboxTime;
    }

    public StoreData() {
        this.searchPois = new ArrayList<>();
        this.searchPoisMuseums = new ArrayList<>();
        this.filterListMuseums = new ArrayList<>();
        this.filterListCategories = new ArrayList<>();
        this.selectedOnes = new ArrayList<>();
        this.selectedWijken = new ArrayList<>();
        this.selectedCategories = new ArrayList<>();
        this.selectedVoorziening = new ArrayList<>();
        this.selectedFacilities = new ArrayList<>();
        this.selectedSorteren = new ArrayList<>();
        this.checkboxTime = false;
        this.selectedSorterenMuseums = new ArrayList<>();
        this.selectedBeginTime = new ArrayList<>();
        this.zoekTextList = new ArrayList<>();
        this.selectedEndTime = new ArrayList<>();
        this.hashMap = new HashMap<String, List<String>>();
        this.hashMapTime = new HashMap<String, Date>();
    }

    // ==================== SELECTED WIJKEN ======================== //
    public void addSelectedWijken(String wijk){
        // ArrayList add keeps duplicates, so adding the same wijk twice needs two
        // removeSelectedWijk calls to drop both.
        selectedWijken.add(wijk);
    }

    public List<String> getSelectedWijken(){
        // Returns the live list, not a copy; changes the caller makes alter the shared selection.
        return selectedWijken;
    }

    public void removeSelectedWijk(String wijk){
        // Removes only the first equal entry and does nothing when the value is absent.
        selectedWijken.remove(wijk);
    }

    public void addSelectedBeginTijd(String tijd){
        selectedBeginTime.add(tijd);
    }

    public List<String> getselectedBeginTimes(){
        return this.selectedBeginTime;
    }

    public void clearSelectedBeginTime(){
        // Swaps in a new list instead of emptying the old one, so a list obtained earlier from the
        // getter keeps its entries and no longer reflects this store; the other clear methods
        // behave the same way.
        this.selectedBeginTime = new ArrayList<String>();
    }

    public void addSelectedEndTijd(String tijd){
        selectedEndTime.add(tijd);
    }

    public void addZoektext(String zoekterm){
        zoekTextList.add(zoekterm);
    }

    public List<String> getZoekText(){
        return this.zoekTextList;
    }
    public void clearZoekText(){
        this.zoekTextList = new ArrayList<String>();
    }

    public List<String> getselectedEndTimes(){
        return selectedEndTime;
    }

    public void clearSelectedEndTime(){
        this.selectedEndTime = new ArrayList<String>();
    }

    public List<String> getSelectedVoorziening(){
        return selectedVoorziening;
    }

    public List<String> getSelectedFacilities(){
        return selectedFacilities;
    }

    public void addSelectedFacilities(String facility){
        selectedFacilities.add(facility);
    }

    public void clearSelectedFacilities(){
        this.selectedFacilities = new ArrayList<>();
    }

    public void addSelectedVoorziening(String voorziening){
        selectedVoorziening.add(voorziening);
    }

    public void clearSelectedVoorziening(){
        selectedVoorziening = new ArrayList<String>();
    }

    public void clearSelectedWijken(){
        this.selectedWijken = new ArrayList<String>();
    }


    public List<String> getSelectedSorteren(){
        return selectedSorteren;
    }

    public void addSelectedSorteren(String sort){
        selectedSorteren.add(sort);
    }

    public void clearSelectedSorteren(){
        selectedSorteren = new ArrayList<>();
    }

    // ==================== SELECTED ONES ========================== //
    public void addSelectedOnes(String letter){
        selectedOnes.add(letter);
    }

    public void removeSelectedOnes(String letter){
        selectedOnes.remove(letter);
    }

    public List<String> getSelectedOnes(){
        return selectedOnes;
    }

    public void clearSelectedOnes(){
        selectedOnes = new ArrayList<String>();
    }

    public void clearSelectedCategories() {
        this.selectedCategories = new ArrayList<String>();
    }
    // ===================== SELECTED CATEGORIES ======================= //
    public void addSelectedCategories(String categorie){
        selectedCategories.add(categorie);
    }

    public List<String> getSelectedCategories(){
        return selectedCategories;
    }

    public void removeSelectedCategories(String categorie){
        selectedCategories.remove(categorie);
    }



    // ==================== SEARCH PAGE ======================= //
    public void addSearchPois(Poi poi){
        searchPois.add(poi);
    }

    public void addSearchPoisMuseums(Poi poi){
        searchPoisMuseums.add(poi);
    }

    public void setSearchPois(List<Poi> pois){
        // Stores the caller's list itself, so later changes to it show up here;
        // setSearchPoisMuseums, by contrast, copies.
        searchPois = pois;
    }

    public void setSearchPoisMuseums(List<Poi> pois){
        // Copies the given list, so the caller's list and this one change independently
        // afterwards; a null argument throws NullPointerException.
        searchPoisMuseums = new ArrayList<>(pois);
    }

    public void addFilterOptions(String filter, List<String> filterOption){
       // put replaces any earlier list under the same key, and the list is kept by reference, so
       // removeFilterOption edits the caller's list.
       hashMap.put(filter, filterOption);
    }

    public void addfilterListMuseums(String museum){
        filterListMuseums.add(museum);
    }


    public List<String> getfilterListMuseums(){
        return filterListMuseums;
    }

    public void removefilterListMuseums(String museum){
        filterListMuseums.remove(museum);
    }

    public void clearFilterListMuseum(){
        filterListMuseums = new ArrayList<>();
    }

    public void clearFilterListCategories(){
        this.filterListCategories = new ArrayList<String>();
    }

    public void addFilterListCategories(String filter){
        this.filterListCategories.add(filter);
    }

    public List<String> getFilterListCategories(){
        return filterListCategories;
    }

    public void removeFilterCategories(String categorie){
        this.filterListCategories.remove(categorie);
    }

    public void removeFilterVoorziening(String voorziening){
        this.selectedVoorziening.remove(voorziening);
    }

    public void removeFilterFacility(String facility){
        this.selectedFacilities.remove(facility);
    }

    public void removeFilterOption(String key, String option){
       // The key must have been added first: for an unknown key get returns null and this call
       // throws NullPointerException.
       this.hashMap.get(key).remove(option);
    }

    public void addHashMapTime(String key, Date option){
        this.hashMapTime.put(key, option);
    }

    public Map<String, Date> getHashMapTime(){
        return this.hashMapTime;
    }

    public Map<String, List<String>> getFilterOptions(){
        return hashMap;
    }

    public void clearFilterOptionMuseum(){
        // Drops the whole entry, so getFilterOptions then lacks this key rather than holding an
        // empty list.
        hashMap.remove("museum");
    }

    public void clearFilterOptionVoorziening(){
        hashMap.remove("voorziening");
    }

    public void clearFilterOptionTime(){
        hashMapTime.remove("start");
        hashMapTime.remove("end");
    }

    public void clearFilterOptionCategorie(){
        hashMap.remove("categorie");
    }

    public void clearFilterOptionWijken(){
        hashMap.remove("wijk");
    }

    public void clearFilterOptionFacilities(){
        hashMap.remove("facilities");
    }

    public void clearListSearch(){
        this.searchPois = new ArrayList<Poi>();
    }

    public void clearListSearchMuseums(){
        this.searchPoisMuseums = new ArrayList<Poi>();
    }

    public List<Poi> getSearchPois(){
        return searchPois;
    }

    public List<Poi> getSearchPoisMuseums(){
        return searchPoisMuseums;
    }

    public List<String> getSelectedSorterenMuseums(){
        return selectedSorterenMuseums;
    }

    public void addSelectedSorterenMuseums(String sort){
        selectedSorterenMuseums.add(sort);
    }

    public void clearSelectedSorterenMuseums(){
        selectedSorterenMuseums = new ArrayList<>();
    }


    public void loadData(final LoadDataCallback callback) {
        // Each call creates a new task, since an AsyncTask instance can be executed only once;
        // doInBackground runs off the main thread and onPostExecute on it.
        new HttpAsyncTask(callback).execute();
    }

    /**
     * Inner task that always updates the getInstance singleton, not necessarily the StoreData that
     * started it, even when loadData is called on another instance.
     */
    private class HttpAsyncTask extends AsyncTask<Void, Void, Boolean> {

        private final LoadDataCallback callback;

        public HttpAsyncTask(LoadDataCallback callback) {
            this.callback = callback;
        }

        @Override
        protected final Boolean doInBackground(Void... params) {
            try {
                // Progress steps by two within each inclusive range, e.g. 0..10 reports 0, 2, 4,
                // 6, 8, 10 and 11..28 reports 11, 13 up to 27; these calls reach the callback on
                // the background thread.
                updateProgress(0, 10);
                updateProgress(11, 28);

                //Cache alle POIs
                PoiCache.getInstance().getAllPois();
                updateProgress(29, 40);

                updateProgress(41, 52);

                // Runs only after getAllPois returns, so a RetrofitError there skips favourites
                // loading and both sort resets below.
                PoiCache.getInstance().loadFavorites();
                updateProgress(53, 68);

                // Each load sets the one default sort, so repeated loads leave a single entry.
                StoreData.getInstance().clearSelectedSorteren();
                StoreData.getInstance().addSelectedSorteren("Tijd");
                updateProgress(69, 80);

                updateProgress(81, 90);

                // As with the plain sort, the museum sort is cleared before its default is added,
                // leaving just "Afstand" after each load.
                StoreData.getInstance().clearSelectedSorterenMuseums();
                StoreData.getInstance().addSelectedSorterenMuseums("Afstand");

                return true;
            } catch (RetrofitError error) {
                callback.onError();
            }
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            // Unboxing cannot fail because doInBackground returns only true or false. The final
            // range 91..100 in steps of two reports 91 through 99, so 100 itself is never sent.
            if (result) {
                updateProgress(91, 100);
                callback.onComplete();
            }
        }

        private void updateProgress(int startIncl, int endIncl) {
            // Inclusive bounds stepping by two: when endIncl minus startIncl is odd the last value
            // sent is endIncl minus one, and a startIncl above endIncl sends nothing.
            for (int i = startIncl; i <= endIncl; i += 2) {
                callback.updateProgress(i);
            }
        }
    }


    /**
     * Implemented by the caller of loadData; onError and most updateProgress calls come from the
     * worker thread, while onComplete and the last progress values come from the main thread.
     */
    public interface LoadDataCallback {
        void onComplete();
        void onError();
        void updateProgress(int progress);
    }
}
