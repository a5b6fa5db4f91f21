package com.obroren.web.switchexplorer.factory;

import com.obroren.web.switchexplorer.model.FabricModel;

import java.net.URL;

/**
 * Makes fabric models that are read from the launch switch's FabricInfo.html.
 */
public class HTTPFabricModelFactory {

    public FabricModel createFabricModel(URL fabricUrl, ModelFactory modelFactory) {
        return new FabricModel(fabricUrl, modelFactory);
    }
}
