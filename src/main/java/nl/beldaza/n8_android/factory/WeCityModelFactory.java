/*
 * Retrofit Converter that reads a response body with Jackson as a JSON array of Poi and copies the
 * items into a fresh ArrayList; toBody returns null, so it writes nothing for requests.
 */
package nl.beldaza.n8_android.factory;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.beldaza.n8_android.model.Poi;

import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class WeCityModelFactory implements Converter {

    private ObjectMapper objectMapper = new ObjectMapper();
    private JsonFactory factory = objectMapper.getFactory();
    private JsonParser parser = null;


    public List<Poi> fromBody(TypedInput body, Type type){

        // Items are added only after readValue succeeds, so a parse or IO failure returns an empty
        // list, the same as an empty JSON array would.
        List<Poi> poiList = new ArrayList<>();
        try {
            parser = factory.createParser(body.in());
            TypeFactory typeFactory = objectMapper.getTypeFactory();
            // The collection type is built from List and Poi, so every body is read as List<Poi>
            // whatever type Retrofit passes in.
            List<Poi> data  = objectMapper.readValue(parser, typeFactory.constructCollectionType(List.class, Poi.class));
            Iterator<Poi> topics = data.iterator();
            while(topics.hasNext()) {
                Poi poi = topics.next();
                poiList.add(poi);
            }
        } catch (JsonParseException e) {
        } catch (IOException e) {
        }

        return poiList;
    }


    public TypedOutput toBody(Object object) {
        return null;
    }

}
