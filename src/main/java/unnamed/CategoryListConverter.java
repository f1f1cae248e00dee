package unnamed;

import com.android.mediacenter.data.serverbean.Category;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

/**
 * Stores a download's category list in one TEXT column as a JSON array, and reads it back.
 */
public class CategoryListConverter implements PropertyConverter<List<Category>, String> {
    private final Gson gson = new Gson();

    @Override
    public String convertToDatabaseValue(List<Category> categoryList) {
        return gson.toJson(categoryList);
    }

    @Override
    public List<Category> convertToEntityProperty(String databaseValue) {
        return gson.fromJson(databaseValue, new TypeToken<List<Category>>() {
        }.getType());
    }
}
