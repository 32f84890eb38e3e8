package com.quatetro.phplogin.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What math_caculate.php answers: the input read from the photo and the steps of its solution
 * and of its graph.
 */
public class MathResult implements Serializable {
    private String input;
    private ArrayList<Solution> solutionSteps;
    private ArrayList<Solution> graphSteps;

    public String getInput() {
        return input;
    }

    public ArrayList<Solution> getSolutionSteps() {
        return solutionSteps;
    }

    public ArrayList<Solution> getGraphSteps() {
        return graphSteps;
    }
}
